/*
 * Lets the user add or edit a dealer receiving address. On start it asks the server for a region
 * version, then either downloads the region tree or rebuilds it from a JSON copy cached through
 * SharePrefsUtils. The tree is held in addressDatas2 (all countries) and addressDatasCity (the
 * provinces of the country named 中国). The region can be picked in DealerChooseAddressPopupWindow,
 * or filled by parsing text pasted into the note field, which also extracts a consignee and a
 * phone. In edit mode getAddressInfo preloads the form, and the save button validates the fields
 * and posts DealerAddAddress or DealerEditAddress with the id fields that whichever fill path ran
 * last has set.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.AddressInfoEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.PhoneBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.PasteEditText
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList
import java.util.TreeMap
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*多经销自有收货地址*/
class DealerAddReceiveAddressActivity : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener {
    /**
     * Created on the first tap of tv_choose_address, once region data exists, and then reused, so
     * it keeps the addressDatas2 list object it was built with.
     */
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    /**
     * Read from the is_update_address_page extra. True makes initParams preload the address
     * through getAddressInfo and makes the save button call renewAddress instead of saveAddress.
     */
    private var isUpdateAddress = false// 是不是更新数据
    /**
     * From the isIntentEditOrderPage extra, false when absent. After a successful save it sends
     * control to getProductInfo(recId) instead of setResult(RESULT_OK) and finish().
     */
    private var isIntentEditOrderPage = false// 是否从编辑订单页跳转过来
    /**
     * Sent as the is_default parameter by both save calls. It stays 0 unless getAddressInfo copies
     * def_addr from the server record.
     */
    private var isDefaultAddress = 0// 是不是默认地址
    private var shopPresenter: ShopPresenter? = null
    /**
     * The rec_id extra, empty when absent. It is only passed on to getProductInfo after a
     * successful save made from the edit-order page.
     */
    private var recId: String = ""
    /**
     * Built in initParams from RetrofitUtilsDealer.getLiveInstanceV(). It serves the region,
     * common-content, add and edit requests, and the !! on it means those calls must come after
     * initParams.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Same VCommonApi interface, but built on RetrofitUtilsDealer.getLiveInstanceW(). Only
     * getAddressInfo uses it.
     */
    private var wCommonApi: VCommonApi? = null
    /**
     * Full region tree as returned by DealerGetAddress, one entry per country. It is filled by
     * getAllAddress or from the cached JSON and handed to the popup, and its size gates both the
     * popup and paste parsing.
     */
    private var addressDatas2: ArrayList<ChooseAddressBean.DataBean> = ArrayList()
    /**
     * Province list of the country whose region_name is 中国, taken from addressDatas2.
     * addressIdentification searches it by exact region_name to turn parsed province, city and
     * district text into ids.
     */
    private var addressDatasCity: ArrayList<ChooseAddressBean.DataBean.ProvinceBean> = ArrayList()
    private var SettingAddressPickerView: OptionsPickerView<String>? = null
    /**
     * Starts as the address_id extra (empty if absent) and is replaced by the server's address_id
     * in getAddressInfo. Both saveAddress and renewAddress send it as address_id.
     */
    private var addressId = ""
    /**
     * provinceId, cityId and districtId below, together with country_id, are the ids sent on save.
     * getAddressInfo, onSelectAddress and addressIdentification each overwrite them, so whichever
     * ran last decides what is saved.
     */
    private var provinceId = ""
    private var cityId = ""
    private var districtId = ""
    private var country_id = ""
    /**
     * region_id of the 中国 entry, recorded whenever region data is loaded. addressIdentification
     * copies it into country_id because a pasted address must contain 中国 to be parsed at all.
     */
    private var country_id_china = ""
    private var options1Items: ArrayList<String> = ArrayList()
    private var options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
    private var options4Items: ArrayList<ArrayList<ArrayList<ArrayList<String>>>> = ArrayList()

    //获取全部地区数据并缓存
    private fun getAllAddress() {
        // Both the success and the failure callback below call onDialogEnd, balancing this
        // onDialogStart.
        onDialogStart()
        val params = TreeMap<String, String>()
        // The TreeMap is still empty here, so the request carries only what
        // UrlConstant.putAddConstantParams adds.
        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi!!.DealerGetAddress(map)
        call.enqueue(object : Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                try {
                    onDialogEnd()
                    // A null body makes the !! throw. The empty catch swallows it after
                    // onDialogEnd has already run, which leaves the region lists empty.
                    if (response.body()!!.code == 200) {
                        val body = response.body()
                        if (addressDatas2 == null) {
                            addressDatas2 = ArrayList()
                        }
                        if (addressDatasCity == null) {
                            addressDatasCity = ArrayList()
                        }
                        // This appends rather than replaces. This path runs only from
                        // GetcommonContent in place of the cache load, while both lists are still
                        // empty from initialisation.
                        addressDatas2.addAll(body!!.data)
                        if (addressDatas2.size > 0) {
                            for (i in body.data.indices) {
                                // Only a country named exactly 中国 supplies provinces for paste
                                // parsing. If several entries had that name, their provinces would
                                // all be appended and the last one's id kept.
                                if (body.data[i].region_name== "中国") {
                                    addressDatasCity.addAll(body.data[i].province)
                                    country_id_china = body.data[i].region_id
                                }
                            }
                        }
                        // The whole response is cached as JSON under sys_app / region_json_.
                        // GetcommonContent reads it back and parses it with Gson into
                        // ChooseAddressBean when region_ver_ has not increased.
                        val entityJson = Gson().toJson(response.body())
                        SharePrefsUtils.put(
                            this@DealerAddReceiveAddressActivity,
                            "sys_app",
                            "region_json_",
                            entityJson
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // On network failure nothing is cached or loaded. A later tap on the region text then
            // gets the txt_mm_text_159 toast, and pasted text is not parsed.
            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_address_dealer
    }

    override fun onToolbarCreated() {
        // The paste callback only raises isClickPaste. The parse waits for afterTextChanged so
        // that it reads the note text after the paste has been applied.
        findViewById<PasteEditText>(R.id.note).setOnPasteCallback(object : PasteEditText.OnPasteCallback {
            override fun onPaste() {
                isClickPaste = true
            }
        })
        findViewById<PasteEditText>(R.id.note).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only a text change that follows a paste is parsed. The flag is cleared first so that
            // later typing does not re-run the parser, and the whole field content, not just the
            // pasted part, is passed on.
            override fun afterTextChanged(s: Editable?) {
                if (isClickPaste) {
                    isClickPaste = false
                    val contentStr: String = findViewById<PasteEditText>(R.id.note).editableText.toString()
                    // If region data has not loaded yet, the paste is ignored. Because the flag is
                    // already cleared, it is not retried when the data arrives.
                    if (addressDatas2 != null && addressDatas2.size > 0) {
                        addressIdentification(contentStr)
                    }
                }
            }
        })
    }

    /**
     * Set by the note field's paste callback and consumed by the next afterTextChanged. It links
     * the two listeners registered in onToolbarCreated.
     */
    private var isClickPaste = false

    // 解析粘贴的地址文本，填入收货人、电话和省市区
    private fun addressIdentification(paste_content: String) {
        // Non-empty text must contain 中国, or a toast is shown and nothing is filled. Empty text
        // passes this check but then fails the isNotEmpty test below, so it changes nothing.
        if (!TextUtils.isEmpty(paste_content) && !paste_content.contains("中国")) {
            ToastUtils.showToast(this, getString(R.string.txt_please_paste_in_china))
            return
        }
        // Every occurrence of 中国 is removed, not just a leading one, so the country name never
        // reaches the province matching below.
        val paste_content = paste_content.replace("中国", "")
        if (paste_content.isNotEmpty()) {
            // All four ids are cleared before parsing, so a previous selection is lost even if no
            // region is recognised. country_id is set again at the end of the method.
            country_id = ""
            provinceId = ""
            cityId = ""
            districtId = ""
            var tv_choose_address = ""
            var edit_consignee = ""
            var edit_phone = ""
            var edit_details_address = ""
            var address_detail = ""
            var tv_province = ""//省
            var tv_city = ""//市
            var tv_district = ""//区
            //去除特殊符号和空白字符
            val originstring = stringRegEx(paste_content)
            val length = originstring.length
            //收集连续的数字作为电话号码
            val priceList = ArrayList<PhoneBean>()
            // A second pass removes more ASCII and full-width punctuation. tempStr is the string
            // that every later substring index refers to.
            var tempStr =
                originstring.replace("[`~!@#\$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{ }【】‘；：”“’。，、？-]".toRegex(), "")
            tempStr = tempStr.trim { it <= ' ' }
            val tempStrLen = tempStr.length
            // Collects the phone as a run of digits. Each digit adds one PhoneBean while fewer
            // than 11 are held, and a non-digit clears the list only while fewer than 9 are held.
            // Example: 张三13812345678广东省 yields 11 beans at indices 2 to 12, while 张三12号 collects 1
            // and 2, then clears at 号, so no phone is found.
            for (i in 0 until tempStrLen) {
                if (Character.isDigit(tempStr[i])) {
                    if (priceList.size < 11) {
                        var temp = "${tempStr[i]}"
                        var temp_start = 0
                        var temp_end = temp.length - 1
                        // For a one-character string holding a digit, this loop never changes
                        // anything, because a digit's code is above the space character; temp
                        // stays the digit.
                        while (temp_start <= temp_end && temp[if (temp_start == 0) temp_start else temp_end].code <= ' '.code) {
                            if (temp_start == 0) {
                                temp_start++
                            } else {
                                temp_end--
                            }
                            if (temp_start == 1) {
                                break
                            }
                        }
                        temp = temp.subSequence(temp_start, temp_end + 1).toString()
                        // Both index arguments get i, the digit's position in tempStr. subscript
                        // is read below to split the text around the phone.
                        priceList.add(PhoneBean(i, i, temp))
                    }
                } else {
                    // Once 9 digits are held, non-digits no longer reset the list, and later
                    // digits anywhere in the text are appended up to 11. Example: 123456789号10
                    // keeps all nine, ignores 号, then adds 1 and 0, giving 12345678910.
                    if (priceList.size < 9) {
                        priceList.clear()
                    }
                }
            }
            // edit_phone joins the collected digits in order, so it holds between 1 and 11 digits;
            // no length check is made on it.
            if (priceList.size > 0) {
                for (data in priceList) {
                    edit_phone += data.mun
                }
                // The split happens only when the phone does not start the text. With the phone
                // first, consignee and address stay empty and only the phone is filled.
                if (priceList[0].subscript > 0) {
                    //收货人
                    edit_consignee = tempStr.substring(0, priceList[0].subscript)
                    if (priceList[priceList.size - 1].subscript > 0) {
                        //地址
                        edit_details_address =
                            tempStr.substring(priceList[priceList.size - 1].subscript, tempStr.length)
                    }
                    var consignee_temp = ""
                    var address_temp = ""
                    //查询是否是地址
                    if (TextUtils.isEmpty(edit_details_address)) {
                        if (MyUtil.isAddress(edit_details_address)) {
                            consignee_temp = edit_consignee
                            address_temp = edit_details_address
                        } else {
                            address_temp = edit_consignee
                            consignee_temp = edit_details_address
                        }
                    } else {
                        // When text also follows the phone and the part before it is longer than 6
                        // characters, the leading part is taken as the address and a name is
                        // searched for in its last 5 characters. Otherwise consignee and address
                        // keep the split made above.
                        if (edit_consignee.length > 6) {
                            address_temp = tempStr.substring(0, priceList[0].subscript)
                            // Example: the leading text 广东省深圳市南山区李四 gives 南山区李四. Digits are
                            // removed from it before it is scanned.
                            var merge = edit_consignee.substring(
                                edit_consignee.length - 5,
                                edit_consignee.length
                            )
                            if (merge.isNotEmpty()) {
                                merge = merge.replace("[0-9]".toRegex(), "")
                            }
                            val mergeLen = merge.length
                            for (i in 0 until mergeLen) {
                                var temp = "${merge[i]}"
                                var temp_start = 0
                                var temp_end = temp.length - 1
                                while (temp_start <= temp_end && temp[if (temp_start == 0) temp_start else temp_end].code <= ' '.code) {
                                    if (temp_start == 0) {
                                        temp_start++
                                    } else {
                                        temp_end--
                                    }
                                    if (temp_start == 1) {
                                        break
                                    }
                                }
                                temp = temp.subSequence(temp_start, temp_end + 1).toString()
                                // The first character accepted by MyUtil.isBaijiaName starts the
                                // consignee, which runs to the end of merge. If 李 were the first
                                // accepted in 南山区李四, the consignee would be 李四. If no character is
                                // accepted, consignee_temp stays empty and the whole leading text
                                // remains the consignee.
                                if (MyUtil.isBaijiaName(temp)) {
                                    consignee_temp = merge.substring(i, merge.length)
                                    break
                                }
                            }
                        }
                    }
                    // Only non-empty results replace the split values. In the long-prefix case the
                    // address becomes the text before the phone, so whatever followed the phone is
                    // replaced.
                    if (!TextUtils.isEmpty(consignee_temp)) {
                        edit_consignee = consignee_temp
                    }
                    if (!TextUtils.isEmpty(address_temp)) {
                        edit_details_address = address_temp
                    }
                }
                // Digits from shorter runs before the phone can remain in the consignee. Example:
                // 张三1号13812345678 collects 1, clears it at 号, takes the phone from index 4, and
                // the consignee 张三1号 becomes 张三号.
                if (edit_consignee.isNotEmpty()) {
                    edit_consignee = edit_consignee.replace("[0-9]".toRegex(), "")
                }
                // This strips the leading digit left over from the phone cut. Only the first
                // occurrence of that character, the leading one, is removed from the address.
                if (edit_details_address.isNotEmpty() && Character.isDigit(edit_details_address[0])) {
                    var temp = "${edit_details_address[0]}"
                    var temp_start = 0
                    var temp_end = temp.length - 1
                    while (temp_start <= temp_end && temp[if (temp_start == 0) temp_start else temp_end].code <= ' '.code) {
                        if (temp_start == 0) {
                            temp_start++
                        } else {
                            temp_end--
                        }
                        if (temp_start == 1) {
                            break
                        }
                    }
                    temp = temp.subSequence(temp_start, temp_end + 1).toString()
                    // Example: 8广东省深圳市 becomes 广东省深圳市.
                    edit_details_address = edit_details_address.replaceFirst(temp, "")
                }
            }
            // Consignee and phone are written before any region lookup, so they are filled even
            // when the region part is not recognised or the province list is empty.
            findViewById<EditText>(R.id.edit_consignee).setText(edit_consignee)
            findViewById<EditText>(R.id.edit_phone).setText(edit_phone)
            // Without Chinese provinces the region views are left untouched, but the ids cleared
            // above stay empty.
            if (addressDatasCity == null || addressDatasCity.size == 0) {
                return
            }
            // The region branches are tried in a fixed order: 行政区 (香港 and 澳门), then 省, then 自治区,
            // then the four names in the last branch. Only the first branch whose keyword appears
            // runs.
            if (edit_details_address.contains("行政区")) {
                val js = java.util.ArrayList<String>()
                js.add("香港")
                js.add("澳门")
                for (i in js.indices) {
                    if (edit_details_address.contains(js[i])) {
                        tv_province = js[i]
                        // For 澳门 no text is parsed. The first city and the first district under
                        // the matching province are taken, and address_detail stays empty, so the
                        // detail field ends blank.
                        if (tv_province == "澳门") {
                            for (j in addressDatasCity.indices) {
                                if (tv_province == addressDatasCity[j].region_name) {
                                    provinceId = addressDatasCity[j].region_id
                                    if (addressDatasCity[j].city.size > 0) {
                                        cityId = addressDatasCity[j].city[0].region_id
                                        tv_city = addressDatasCity[j].city[0].region_name
                                        if (addressDatasCity[j].city[0].district.size > 0) {
                                            districtId =
                                                addressDatasCity[j].city[0].district[0].region_id
                                            tv_district =
                                                addressDatasCity[j].city[0].district[0].region_name
                                        }
                                    }
                                }
                            }
                        } else {
                            // For 香港 the whole text is kept as the detail. It is then cut after
                            // its first 区, and again after the first following 区 or 县.
                            if (edit_details_address.length > 0) {
                                for (j in addressDatasCity.indices) {
                                    if (tv_province == addressDatasCity[j].region_name) {
                                        provinceId = addressDatasCity[j].region_id
                                        address_detail = edit_details_address.substring(
                                            0,
                                            edit_details_address.length
                                        )
                                        // Example: 香港特别行政区九龙城区某道1号 has its first 区 at the end of
                                        // 特别行政区. If the province 香港 has a city named 香港, the rest,
                                        // 九龙城区某道1号, is then searched for the district.
                                        if (address_detail.contains("区")) {
                                            for (a in 0 until address_detail.length) {
                                                if (address_detail[a].toString() == "区") {
                                                    for (m in addressDatasCity[j].city.indices) {
                                                        if ("香港" == addressDatasCity[j].city[m].region_name) {
                                                            cityId =
                                                                addressDatasCity[j].city[m].region_id
                                                            address_detail =
                                                                address_detail.substring(
                                                                    a + 1,
                                                                    address_detail.length
                                                                )
                                                            val repalase = address_detail
                                                            if (repalase.contains("区") || repalase.contains(
                                                                    "县"
                                                                )
                                                            ) {
                                                                for (p in 0 until repalase.length) {
                                                                    // tv_district runs from the start up to the first 区
                                                                    // or 县 inclusive, e.g. 九龙城区. The id and the
                                                                    // shortened detail are set only if a district has
                                                                    // exactly that name, and the break stops at that
                                                                    // first 区 or 县 either way.
                                                                    if (repalase[p].toString() == "区" || repalase[p].toString() == "县") {
                                                                        tv_district =
                                                                            repalase.substring(
                                                                                0,
                                                                                p + 1
                                                                            )
                                                                        for (q in addressDatasCity[j].city[m].district.indices) {
                                                                            if (tv_district == addressDatasCity[j].city[m].district[q].region_name) {
                                                                                districtId =
                                                                                    addressDatasCity[j].city[m].district[q].region_id
                                                                                address_detail =
                                                                                    repalase.substring(
                                                                                        p + 1,
                                                                                        repalase.length
                                                                                    )
                                                                                findViewById<EditText>(R.id.edit_details_address).setText(
                                                                                    repalase.substring(
                                                                                        p + 1,
                                                                                        repalase.length
                                                                                    )
                                                                                )

                                                                                break
                                                                            }
                                                                        }
                                                                        break
                                                                    }
                                                                }
                                                            } else {
                                                                findViewById<EditText>(R.id.edit_details_address).setText(
                                                                    address_detail
                                                                )
                                                            }
                                                            break
                                                        }
                                                    }
                                                    // tv_city is set to 香港 whether or not a city of that
                                                    // name was found. The break means only the first 区
                                                    // in the text is used.
                                                    tv_city = "香港"
                                                    break
                                                }
                                            }

                                        } else {
                                            findViewById<EditText>(R.id.edit_details_address).setText(
                                                address_detail
                                            )
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                //拼接地址省
                var _address_string =
                    tv_province + tv_city + tv_district
                // These writes are replaced by the final lines of the method, which prefix 中国 to
                // the region text and write address_detail again.
                findViewById<TextView>(R.id.tv_choose_address).setText(_address_string)
                findViewById<EditText>(R.id.edit_details_address).setText(address_detail)
            } else {
                // The province text runs up to the first 省 inclusive, and the outer break stops at
                // that first 省. Example: 广东省深圳市南山区科技园1号 gives 广东省, then 深圳市, then 南山区, leaving
                // 科技园1号 as the detail when each name matches a region_name in the data.
                if (edit_details_address.contains("省")) {
                    for (i in 0 until edit_details_address.length) {
                        if (edit_details_address[i].toString() == "省") {
                            tv_province = edit_details_address.substring(0, i) + "省"
                            for (j in addressDatasCity.indices) {
                                // If the parsed province does not match a region_name exactly,
                                // provinceId and address_detail stay empty. The province text is
                                // still shown, and the detail field is cleared at the end.
                                if (tv_province == addressDatasCity[j].region_name) {
                                    provinceId = addressDatasCity[j].region_id
                                    address_detail =
                                        edit_details_address.substring(i + 1, edit_details_address.length)

                                    // If the rest has no 市, the whole rest after the province
                                    // stays the detail, and no city or district is looked up.
                                    if (address_detail.contains("市")) {
                                        for (a in 0 until address_detail.length) {
                                            if (address_detail[a].toString() == "市") {
                                                // The city text is everything between 省 and the
                                                // first 市, with 市 added back. It is shown even if no
                                                // city matches; cityId then stays empty and the
                                                // detail keeps the city text.
                                                tv_city =
                                                    address_detail.substring(0, a) + "市"
                                                for (m in addressDatasCity[j].city.indices) {
                                                    if (tv_city == addressDatasCity[j].city[m].region_name) {
                                                        cityId = addressDatasCity[j].city[m].region_id
                                                        address_detail =
                                                            address_detail.substring(
                                                                a + 1,
                                                                address_detail.length
                                                            )
                                                        val repalase = address_detail
                                                        if (repalase.contains("区") || repalase.contains(
                                                                "县"
                                                            )
                                                        ) {
                                                            for (p in 0 until repalase.length) {
                                                                if (repalase[p].toString() == "区" || repalase[p].toString() == "县") {
                                                                    // The district text ends at the first 区 or 县. When
                                                                    // no district matches, districtId stays empty and
                                                                    // the detail still begins with the district text.
                                                                    tv_district = repalase.substring(
                                                                        0,
                                                                        p + 1
                                                                    )
                                                                    for (q in addressDatasCity[j].city[m].district.indices) {
                                                                        if (tv_district == addressDatasCity[j].city[m].district[q].region_name) {
                                                                            districtId =
                                                                                addressDatasCity[j].city[m].district[q].region_id
                                                                            address_detail =
                                                                                repalase.substring(
                                                                                    p + 1,
                                                                                    repalase.length
                                                                                )
                                                                            findViewById<EditText>(R.id.edit_details_address).setText(
                                                                                repalase.substring(
                                                                                    p + 1,
                                                                                    repalase.length
                                                                                )
                                                                            )
                                                                            break
                                                                        }
                                                                    }
                                                                    break
                                                                }
                                                            }
                                                        } else {
                                                            findViewById<EditText>(R.id.edit_details_address).setText(
                                                                address_detail
                                                            )
                                                        }
                                                        break
                                                    }
                                                }
                                                break
                                            }
                                        }
                                    } else {
                                        findViewById<EditText>(R.id.edit_details_address).setText(address_detail)
                                    }
                                    break
                                }
                            }
                            break
                        }
                    }
                    //拼接地址省
                    var _address_string =
                        tv_province + tv_city + tv_district
                    findViewById<TextView>(R.id.tv_choose_address).setText(_address_string)
                    findViewById<EditText>(R.id.edit_details_address).setText(address_detail)
                } else {
                    // Reached only when the text has neither 行政区 nor 省. Each of the five listed
                    // names found anywhere in the text becomes the province.
                    if (edit_details_address.contains("自治区")) {
                        val outh =
                            java.util.ArrayList<String>()
                        outh.add("内蒙古自治区")
                        outh.add("新疆维吾尔自治区")
                        outh.add("广西壮族自治区")
                        outh.add("宁夏回族自治区")
                        outh.add("西藏自治区")
                        for (l in outh.indices) {
                            if (edit_details_address.contains(outh[l])) {
                                tv_province = outh[l]
                                for (m in 0 until edit_details_address.length) {
                                    // The cut point is the first 区 in the whole text, which is the
                                    // end of the province name when the text starts with it.
                                    // Example: 广西壮族自治区南宁市青秀区某路 is cut after index 6, giving 南宁市
                                    // and then 青秀区, with 某路 left as the detail.
                                    if (edit_details_address[m].toString() == "区") {
                                        for (i in addressDatasCity.indices) {
                                            if (tv_province == addressDatasCity[i].region_name) {
                                                provinceId = addressDatasCity[i].region_id
                                                address_detail = edit_details_address.substring(
                                                    m + 1,
                                                    edit_details_address.length
                                                )
                                                if (address_detail.contains("市")) {
                                                    for (a in 0 until address_detail.length) {
                                                        if (address_detail[a].toString() == "市") {
                                                            tv_city =
                                                                address_detail.substring(
                                                                    0,
                                                                    a
                                                                ) + "市"
                                                            for (j in addressDatasCity[i].city.indices) {
                                                                if (tv_city == addressDatasCity[i].city[j].region_name) {
                                                                    cityId =
                                                                        addressDatasCity[i].city[j].region_id

                                                                    address_detail =
                                                                        address_detail.substring(
                                                                            a + 1,
                                                                            address_detail.length
                                                                        )
                                                                    val repalase_str = address_detail

                                                                    if (repalase_str.contains(
                                                                            "区"
                                                                        ) || repalase_str.contains(
                                                                            "县"
                                                                        )
                                                                    ) {
                                                                        for (k in 0 until repalase_str.length) {
                                                                            if (repalase_str[k].toString() == "区" || repalase_str[k].toString() == "县") {
                                                                                tv_district =
                                                                                    repalase_str.substring(
                                                                                        0,
                                                                                        k + 1
                                                                                    )
                                                                                for (b in addressDatasCity[i].city[j].district.indices) {
                                                                                    if (tv_district == addressDatasCity[i].city[j].district[b].region_name) {
                                                                                        districtId =
                                                                                            addressDatasCity[i].city[j].district[b].region_id
                                                                                        address_detail =
                                                                                            repalase_str.substring(
                                                                                                k + 1,
                                                                                                repalase_str.length
                                                                                            )
                                                                                        findViewById<EditText>(R.id.edit_details_address).setText(
                                                                                            repalase_str.substring(
                                                                                                k + 1,
                                                                                                repalase_str.length
                                                                                            )
                                                                                        )
                                                                                        break
                                                                                    }
                                                                                }
                                                                                break
                                                                            }
                                                                        }
                                                                    } else {
                                                                        findViewById<EditText>(R.id.edit_details_address).setText(
                                                                            address_detail
                                                                        )
                                                                    }

                                                                    break
                                                                }
                                                            }
                                                            break
                                                        }
                                                    }
                                                } else {
                                                    findViewById<EditText>(R.id.edit_details_address).setText(
                                                        address_detail
                                                    )
                                                }
                                                break
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        //拼接地址省
                        var _address_string =
                            tv_province + tv_city + tv_district
                        findViewById<TextView>(R.id.tv_choose_address).setText(_address_string)
                        findViewById<EditText>(R.id.edit_details_address).setText(address_detail)
                    } else {
                        // Last branch: a text containing 北京, 天津, 上海 or 重庆 uses that short name,
                        // without 市, as the province. City and district are then parsed from the
                        // start of the whole text.
                        val zxs =
                            java.util.ArrayList<String>()
                        zxs.add("北京")
                        zxs.add("天津")
                        zxs.add("上海")
                        zxs.add("重庆")
                        // If none of these names appears, no province is set. The final lines then
                        // show only 中国 and clear the detail field.
                        for (k in zxs.indices) {
                            if (edit_details_address.contains(zxs[k])) {
                                //直辖市
                                tv_province = zxs[k]
                                if (edit_details_address.length > 0) {
                                    for (i in addressDatasCity.indices) {
                                        if (addressDatasCity[i].region_name == tv_province) {
                                            provinceId = addressDatasCity[i].region_id
                                            val _address =
                                                edit_details_address.substring(0, edit_details_address.length)
                                            address_detail = _address
                                            if (_address.contains("市")) {
                                                for (j in 0 until _address.length) {
                                                    if (_address[j].toString() == "市") {
                                                        // The city is everything up to the first 市
                                                        // inclusive. Example: 上海市浦东新区某路 gives province 上海,
                                                        // city 上海市, district 浦东新区 and detail 某路, provided
                                                        // those names exist in the data.
                                                        tv_city = _address.substring(0, j) + "市"
                                                        for (m in addressDatasCity[i].city.indices) {
                                                            if (tv_city == addressDatasCity[i].city[m].region_name) {
                                                                cityId =
                                                                    addressDatasCity[i].city[m].region_id
                                                                address_detail = _address.substring(
                                                                    j + 1,
                                                                    _address.length
                                                                )
                                                                val repalase = _address.substring(
                                                                    j + 1,
                                                                    _address.length
                                                                )
                                                                if (repalase.contains("区") || repalase.contains(
                                                                        "县"
                                                                    )
                                                                ) {
                                                                    for (a in 0 until repalase.length) {
                                                                        if (repalase[a].toString() == "区" || repalase[a].toString() == "县") {
                                                                            tv_district =
                                                                                repalase.substring(
                                                                                    0,
                                                                                    a + 1
                                                                                )
                                                                            for (b in addressDatasCity[i].city[m].district.indices) {
                                                                                if (tv_district == addressDatasCity[i].city[m].district[b].region_name) {
                                                                                    districtId =
                                                                                        addressDatasCity[i].city[m].district[b].region_id
                                                                                    address_detail =
                                                                                        repalase.substring(
                                                                                            a + 1,
                                                                                            repalase.length
                                                                                        )
                                                                                    findViewById<EditText>(R.id.edit_details_address).setText(
                                                                                        repalase.substring(
                                                                                            a + 1,
                                                                                            repalase.length
                                                                                        )
                                                                                    )
                                                                                    break
                                                                                }
                                                                            }
                                                                            break
                                                                        }
                                                                    }
                                                                } else {
                                                                    findViewById<EditText>(R.id.edit_details_address).setText(
                                                                        address_detail
                                                                    )
                                                                }
                                                                break
                                                            }
                                                        }
                                                        break
                                                    }
                                                }
                                            } else {
                                                findViewById<EditText>(R.id.edit_details_address).setText(
                                                    address_detail
                                                )
                                            }
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // country_id is set to the 中国 id even if no province was recognised. The region text
            // is rebuilt from the parsed parts, so when nothing matched it reads only 中国, and the
            // detail field is overwritten with address_detail in every branch.
            country_id = country_id_china
            tv_choose_address = "中国$tv_province$tv_city$tv_district"
            findViewById<TextView>(R.id.tv_choose_address).setText(tv_choose_address)
            findViewById<EditText>(R.id.edit_details_address).setText(address_detail)
        }
    }

    //去除特殊符号和空白字符
    fun stringRegEx(str: String): String {
        // Removes each character in the pattern's class (whitespace, the no-break space and a set
        // of ASCII and full-width symbols), then trims. The pattern is compiled again on each
        // call.
        var str = str
        val regex =
            "[\\u00A0\\s\"`~@#$%^&*()+=|{}''\\[\\].<>《》/~@#￥%……&*^（）——+|{}【】‘【】”“+’]"
        val p = Pattern.compile(regex)
        val m = p.matcher(str)
        str = m.replaceAll("")
        str = str.trim { it <= ' ' }
        return str
    }

    /**
     * Reads the launch extras and builds both API clients before any request, since the requests
     * use vCommonApi!! and wCommonApi. getBundle()!! means the activity must be started with
     * extras.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // Both views go to onClick, which tells them apart by comparing the clicked view with
        // findViewById results.
        findViewById<TextView>(R.id.tv_save_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        isUpdateAddress = getBundle()!!.getBoolean("is_update_address_page")// 是不是更新数据
        isIntentEditOrderPage =
            getBundle()!!.getBoolean("isIntentEditOrderPage", false)// 是否从编辑订单页跳转过来
        recId = getBundle()!!.getString("rec_id", "")
        shopPresenter = ShopPresenter(this)
        addressId = getBundle()!!.getString("address_id", "")
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        wCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        if (addressDatas2 == null) {
            addressDatas2 = ArrayList()
        }
        if (addressDatasCity == null) {
            addressDatasCity = java.util.ArrayList()
        }
        // The region version check starts first. In update mode getAddressInfo runs at the same
        // time, and each request pairs its own onDialogStart with onDialogEnd.
        GetcommonContent()
        //如果是更新
        if (isUpdateAddress) {
            getAddressInfo()
        }
    }

    /**
     * Fetches common content only to read data.region_ver and compare it with the version stored
     * under sys_app / region_ver_. It then either downloads regions with getAllAddress or rebuilds
     * both region lists from the cached region_json_.
     */
    private fun GetcommonContent() {
        val params = TreeMap<String, String>()
        onDialogStart()
        params["is_admin_login"] = "0"
        // lang is the stored locale_language (default zh) followed by -cn for zh and -us for
        // anything else, so en becomes en-us.
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            params["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user",
                    "locale_language",
                    "zh"
                )}-cn"
        } else {
            params["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user",
                    "locale_language",
                    "zh"
                )}-us"
        }
        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi!!.GetCommonContent(map)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                // onDialogEnd runs before parsing; when getAllAddress is chosen, it opens its own
                // dialog.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // dTime is the version stored by an earlier run. It is read before the new
                        // value is written just below.
                        val dTime =
                            SharePrefsUtils.get(this@DealerAddReceiveAddressActivity, "sys_app", "region_ver_", "")
                        // The server version is stored as soon as it arrives, before any
                        // getAllAddress it triggers has finished.
                        if (!TextUtils.isEmpty(response.body()!!.data.region_ver)){
                            SharePrefsUtils.put(
                                this@DealerAddReceiveAddressActivity,
                                "sys_app",
                                "region_ver_",
                                response.body()!!.data.region_ver)
                        }
                        // When no version is stored, as on the first run, a full download is
                        // always made.
                        if (TextUtils.isEmpty(dTime)) {
                            //如果没有缓存好的地址，请求新的数据
                            getAllAddress()
                        } else {
                            //判断 region_ver 是否有更新
                            val old = dTime.toInt()
                            // dTime.toInt() throws on non-numeric text, and the catch then skips
                            // loading entirely. An empty server version counts as 0, so it never
                            // exceeds a stored one.
                            var new = 0
                            if (!TextUtils.isEmpty(response.body()!!.data.region_ver)) {
                                new = response.body()!!.data.region_ver.toInt()
                                SharePrefsUtils.put(
                                    this@DealerAddReceiveAddressActivity,
                                    "sys_app",
                                    "region_ver_",
                                    response.body()!!.data.region_ver
                                )
                            }
                            // Example: a stored 3 with a server 5 downloads; a stored 5 with a
                            // server 5 or an empty value uses the cache.
                            if (old < new) {
                                //请求新的
                                getAllAddress()
                            } else {
                                // When the server version is equal or older, the cached JSON is
                                // parsed; if that cache is empty, a download is made instead.
                                val dJson =
                                    SharePrefsUtils.get(this@DealerAddReceiveAddressActivity, "sys_app", "region_json_", "")
                                if (!TextUtils.isEmpty(dJson)) {
                                    val body =
                                        Gson().fromJson(dJson, ChooseAddressBean::class.java)
                                    // The lists are cleared before refilling, so the cache path
                                    // leaves exactly one copy of the parsed data.
                                    if (addressDatas2 != null) {
                                        addressDatas2.clear()
                                    }
                                    if (addressDatasCity != null) {
                                        addressDatasCity.clear()
                                    }
                                    addressDatas2.addAll(body.data)
                                    if (addressDatas2.size > 0) {
                                        for (i in body.data.indices) {
                                            if (body.data[i].region_name == "中国") {
                                                addressDatasCity.addAll(body.data[i].province)
                                                country_id_china = body.data[i].region_id
                                            }
                                        }
                                    }
                                } else {
                                    getAllAddress()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A failed version request loads no region data at all, neither cached nor downloaded.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    /*根据地址id查询地址信息*/
    private fun getAddressInfo() {
        // Loads the stored address identified by addressId through wCommonApi, with the same lang
        // rule as GetcommonContent. It copies the record into the form and the id fields, and only
        // a 200 response with non-null data changes anything.
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["address_id"] = addressId
        params["is_admin_login"] = "0"
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            params["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user",
                    "locale_language",
                    "zh"
                )}-cn"
        } else {
            params["lang"] =
                "${SharePrefsUtils.get(
                    MyApplication.application,
                    "user",
                    "locale_language",
                    "zh"
                )}-us"
        }
        val map = UrlConstant.putAddConstantParams(params)
        val call = wCommonApi?.GetaddressInfo(map)
        call!!.enqueue(object : Callback<AddressInfoEntity>{
            override fun onResponse(
                call: Call<AddressInfoEntity>,
                response: Response<AddressInfoEntity>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val addressInfo = response.body()!!.data
                            findViewById<EditText>(R.id.edit_consignee).setText(addressInfo.consignee)
                            // Puts the cursor after the consignee text.
                            findViewById<EditText>(R.id.edit_consignee).setSelection(addressInfo.consignee.length)
                            findViewById<EditText>(R.id.edit_phone).setText(addressInfo.mobile)
                            val province = addressInfo.province_name
                            val city = addressInfo.city_name
                            val district = addressInfo.district_name
                            // Null or empty name parts become empty strings and are left out of
                            // the joined region text; country_name is used as it is.
                            val province_name = if (TextUtils.isEmpty(addressInfo.province_name)) "" else province
                            val city_name = if (TextUtils.isEmpty(addressInfo.city_name)) "" else city
                            val district_name = if (TextUtils.isEmpty(addressInfo.district_name)) "" else district
                            findViewById<TextView>(R.id.tv_choose_address).setText(addressInfo.country_name + province_name + city_name + district_name)
                            findViewById<EditText>(R.id.edit_details_address).setText(addressInfo.address)
                            // The server record's ids replace the launch extra and any earlier
                            // selection. A later save made without reselecting sends these
                            // unchanged.
                            addressId = addressInfo.address_id
                            isDefaultAddress = addressInfo.def_addr
                            provinceId = addressInfo.province
                            cityId = addressInfo.city
                            districtId = addressInfo.district
                            country_id = addressInfo.country
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<AddressInfoEntity>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * super.onClick always runs first. The save button then validates and chooses renewAddress or
     * saveAddress by isUpdateAddress, and the region text opens the picker popup.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<TextView>(R.id.tv_save_address) -> {
                if (checkInput()) {
                    if (isUpdateAddress) {
                        renewAddress()
                    } else {
                        saveAddress()
                    }
                }
            }
            findViewById<TextView>(R.id.tv_choose_address) -> {
                if (addressDatas2 != null) {
                    if (addressDatas2.size > 0) {
                        // The popup is built once with its listener set to this, so its selections
                        // come back through onSelectAddress.
                        if (chooseAddressPopupWindow == null) {
                            chooseAddressPopupWindow =
                                DealerChooseAddressPopupWindow(
                                    this,
                                    addressDatas2
                                )
                            chooseAddressPopupWindow!!.setMListener(this)
                        }
                        // Shown at the bottom of the window that contains the save button.
                        chooseAddressPopupWindow!!.showAtLocation(
                            findViewById<TextView>(R.id.tv_save_address),
                            Gravity.BOTTOM,
                            0,
                            0
                        ) //  Gravity.BOTTOM=80
                    } else {
                        // Shown while region data is empty, either because neither the download
                        // nor the cache has filled it yet or because loading failed.
                        ToastUtils.showToast(this, getString(R.string.txt_mm_text_159))
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.txt_mm_text_159))
                }
            }
            else -> {
            }
        }
    }

    /*添加地址*/
    private fun saveAddress() {
        // Posts a new address built from the trimmed form text and the current ids. On code 200 it
        // either goes to getProductInfo or returns RESULT_OK to the caller; otherwise it shows the
        // server's msg.
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // address_id is sent even when adding. It holds the address_id extra, or an empty string
        // when the extra is absent.
        params["address_id"] = addressId
        params["country"] = country_id
        params["province"] = provinceId
        params["city"] = cityId
        params["district"] = districtId
        params["address"] = findViewById<EditText>(R.id.edit_details_address).text.toString().trim()
        params["consignee"] = findViewById<EditText>(R.id.edit_consignee).text.toString().trim()
        params["mobile"] = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
        params["is_default"] = isDefaultAddress.toString()
        // The map goes straight to DealerAddAddress without UrlConstant.putAddConstantParams and
        // without lang, unlike the fetch requests in this class.
        val call = vCommonApi!!.DealerAddAddress(params)!!
        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    // onDialogEnd is the first statement, so it runs even if a null body then
                    // makes the !! below throw into the empty catch.
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (isIntentEditOrderPage) {
                            getProductInfo(recId)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } else {
                        ToastUtils.showToast(this@DealerAddReceiveAddressActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /*编辑地址*/
    private fun renewAddress() {
        // Same parameters and result handling as saveAddress; only the endpoint differs,
        // DealerEditAddress, and address_id here names the record being edited.
        onDialogStart()
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        params["address_id"] = addressId
        params["country"] = country_id
        params["province"] = provinceId
        params["city"] = cityId
        params["district"] = districtId
        params["address"] = findViewById<EditText>(R.id.edit_details_address).text.toString().trim()
        params["consignee"] = findViewById<EditText>(R.id.edit_consignee).text.toString().trim()
        params["mobile"] = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
        params["is_default"] = isDefaultAddress.toString()
        val call = vCommonApi!!.DealerEditAddress(params)!!
        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (isIntentEditOrderPage) {
                            getProductInfo(recId)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } else {
                        ToastUtils.showToast(this@DealerAddReceiveAddressActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // 校验输入
    private fun checkInput(): Boolean {
        // Checks the consignee, phone, region text and detail in that order, with a toast for the
        // first empty one. Only emptiness is tested: whitespace-only text passes even though the
        // save calls trim it, and a region text such as a bare 中国 from an unmatched paste passes
        // while the province, city and district ids are empty.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_consignee).text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_real_name))
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_phone))
            return false
        } else if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_choose_address).text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_select_address))
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_details_address).text.toString())) {
            ToastUtils.showToast(this, getString(R.string.txt_hint_detail_address))
            return false
        }
        return true
    }


    private fun getProductInfo(recId: String) {

    }

    /*弹框的选择地址的接口*/
    override fun onSelectAddress(
        address: String,
        country_id: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        // 修改地址
        findViewById<TextView>(R.id.tv_choose_address).setText(address)
        // The parameters share the field names, so this. is needed to write the fields. The detail
        // field is left unchanged.
        this.provinceId = provinceId
        this.cityId = cityId
        this.districtId = districtId
        this.country_id = country_id
    }

    /**
     * HttpObserver success callback. It reads value!!.code, which throws if value is null, and
     * then calls onDialogEnd.
     */
    override fun onSuccess(value: BaseEntity?) {
        value!!.code
        onDialogEnd()
    }

    /**
     * HttpObserver failure callback. It only calls onDialogEnd and ignores the message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_receiver_address
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
