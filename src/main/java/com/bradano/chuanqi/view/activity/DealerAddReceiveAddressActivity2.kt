/*
 * Lets a dealer enter a receiving address in one of three ways: typing into the form fields,
 * choosing a region from a popup, or pasting a whole address line into the note field. Pasted text
 * is split into consignee, phone, region and street parts. The region part is matched against a
 * province, city and district tree (addressDatas) to fill provinceId, cityId and districtId, which
 * the popup callback can also set. On save, checkInput gates the request, and then either the add
 * or the edit endpoint receives the same parameter map built from those ids and the form text.
 * ShopPresenter requests are started on entry, each opening a progress dialog that the
 * HttpObserver callbacks close.
 */
package com.bradano.chuanqi.view.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataChooseAddress
import com.bradano.chuanqi.entity.PhoneBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.ChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.PasteEditText
import kotlinx.android.synthetic.main.activity_add_address_dealer.*
import java.util.TreeMap
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the HttpObserver for ShopPresenter results and as the listener for region picks made
 * in ChooseAddressPopupWindow; clicks arrive through onClick, which is registered in initParams.
 */
class DealerAddReceiveAddressActivity2 : ToolbarActivity(), HttpObserver,
    ChooseAddressPopupWindow.OnSelectAddressListener  {

    /**
     * Created in initParams before any request is made; because it is lateinit, calling
     * getAllAddress or getAddressInfo earlier would throw.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Built on the first tap of the region field and reused afterwards, so its listener is
     * assigned only once.
     */
    private var chooseAddressPopupWindow: ChooseAddressPopupWindow? = null
    /**
     * Set by the paste callback of the note field and cleared by the next afterTextChanged, so
     * only a paste triggers address parsing.
     */
    private var isClickPaste = false

    /**
     * Comes from the launching bundle (empty when absent) and is sent in both add and edit
     * requests; in edit mode it also selects the address fetched by getAddressInfo.
     */
    private var addressId = ""
    /**
     * The three region ids are filled either by paste parsing or by onSelectAddress, and they are
     * sent as province, city and district on save; parsing resets them to empty first.
     */
    private var provinceId = ""
    private var cityId = ""
    private var districtId = ""
    /**
     * Sent as is_default; nothing in this class changes it, so requests carry 0.
     */
    private var isDefaultAddress = 0 //是否为默认地址
    /**
     * Taken from the launching bundle: true routes save to renewAddress and loads the existing
     * address on start.
     */
    private var isUpdateAddress = false
    /**
     * Read from the bundle and handed to getProductInfo after a successful save when
     * isIntentEditOrderPage is set.
     */
    private var recId = ""
    /**
     * When true, a successful save calls getProductInfo instead of returning RESULT_OK and
     * finishing.
     */
    private var isIntentEditOrderPage = false
    /**
     * Region tree of provinces, each with a city list, each city with a district list; entries are
     * matched by region_name and read for region_id. While it is null or empty, paste parsing
     * stops after name and phone, and the region popup does not open.
     */
    private var addressDatas: DataChooseAddress?=null
    /**
     * Created in initParams from RetrofitUtilsDealer; saveAddress and renewAddress dereference the
     * call with !!, so they need it set.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * 获取所有地址
     */
    private fun getAllAddress() {
        // Opens the progress dialog that onSuccess or onFailure closes when the presenter reports
        // back.
        onDialogStart()
        shopPresenter.getAddress()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_address_dealer
    }

    override fun onToolbarCreated() {
        // PasteEditText reports pastes separately from text changes; the flag set here lets
        // afterTextChanged tell a paste from typing.
        note.setOnPasteCallback(object : PasteEditText.OnPasteCallback {
            override fun onPaste() {
                isClickPaste = true
            }
        })

        note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

                // The flag is cleared before parsing so that later ordinary edits of the note do
                // not re-run recognition; the whole field text is parsed, not only the pasted
                // part.
                if (isClickPaste) {
                    isClickPaste = false
                    val allAddress : String = note.editableText.toString()
                    addressIdentification(allAddress)
                }
            }

        })

    }

    /**
     * Splits pasted text into a consignee name, a phone number and an address tail, and writes
     * name and phone to the form. It then matches the tail against addressDatas to set the region
     * ids, the region label and the street part. The tail falls into one of four shapes: special
     * administrative regions, addresses with 省, autonomous regions with 自治区, and the four
     * municipalities. Each shape walks province, then 市, then 区 or 县, and stops going deeper when
     * a level finds no match.
     */
    private fun addressIdentification(allAddress: String) {
        var name = ""
        var address = ""
        var detailsAddress = ""
        var city = ""
        var area = ""
        var district = ""
        //1.去除所有符号
        //2.判断优先识别电话号码和姓名，从固定最多的地址开始识别
        //a.扫描特殊字符
        //b.剔除特殊字符后两端空余
        //c.长度大于9为电话号码
        //d.下标在0和最大长度中间的为姓名
        if (allAddress.isNotEmpty()) {
            //初始化地址参数
            provinceId = ""
            // Only the region ids are cleared here; the name and phone fields are overwritten
            // below, and the city, area and district labels start empty on each call. Empty pasted
            // text skips all of this and leaves the form unchanged.
            cityId = ""
            districtId = ""
            // stringRegEx first removes whitespace and some symbols; the pattern below then
            // removes a wider punctuation set, so spaces and punctuation never separate name,
            // phone and address.
            var address2= stringRegEx(allAddress)
            val length = address2.length
            val dataList: MutableList<PhoneBean> = ArrayList()//判定匹配电话的数量

            // Character class of ASCII and full-width punctuation, including commas, colons and
            // full stops; matches are deleted outright rather than replaced by a separator.
            val regEx = "[`~!@#$%^&*()+=|{}\':;\',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]"
            val pattern = Pattern.compile(regEx)
            val matcher = pattern.matcher(address2)
            address2 = matcher.replaceAll("") // 将符合条件的字符串替换成空
            address2 = address2.trim { it <= ' ' }

            // Collects consecutive digits as phone candidates. Each digit is added while the list
            // holds fewer than 10 entries, and a non-digit clears the list only while it holds
            // fewer than 9. So a run of fewer than 9 digits followed by a non-digit, such as 12 in
            // 12号, is discarded, while a longer run survives later letters. Each PhoneBean stores
            // the character index and the digit.
            for (i in 0 until address2.length) {
                if (Character.isDigit(address2[i])) {
                    if (dataList.size < 10) {
                        var num = "" + address2[i].toString()
                        num = num.trim { it <= ' ' }
                        dataList.add(PhoneBean(i, i, num))
                    }
                } else {
                    if (dataList.size < 9) {
                        dataList.clear()
                    }
                }
            }
            // The phone text is the collected digits concatenated in order; with an empty list,
            // phone, name and address all stay empty, so the consignee field is cleared too.
            var phoneNum = ""
            if (dataList.size > 0) {
                for (item in dataList) {
                    phoneNum += item.mun
                }
                // Text before the first collected digit is the name candidate, and text from the
                // last collected digit onward is the address candidate; a number starting at index
                // 0 leaves both empty.
                if (dataList[0].subscript > 0) {
                    name = address2.substring(0, dataList[0].subscript)
                    address = if (dataList[dataList.size - 1].subscript > 0) {
                        address2.substring(
                            dataList[dataList.size - 1].subscript,
                            address2.length
                        )
                    } else {
                        ""
                    }
                    var newName: String
                    var newAddress: String
                    // With nothing after the number, MyUtil.isAddress decides the fallback. When
                    // it rejects, the leading text becomes the address while the name keeps that
                    // same text, because an empty newName is ignored below.
                    if (TextUtils.isEmpty(address)) {
                        if (MyUtil.isAddress(address)) {
                            newName = name
                            newAddress = address
                        } else {
                            newAddress = name
                            newName = address
                        }
                    } else {
                        // With text on both sides of the number and a leading part longer than 6
                        // characters, the leading part is treated as an address followed by a
                        // name, and the name is searched for in its last 5 characters. Example:
                        // 北京市朝阳区王小明 gives lastName 阳区王小明; if MyUtil.isBaijiaName accepts 王, the
                        // name becomes 王小明 and the whole leading part replaces the address. With
                        // six characters or fewer, both candidates stay unchanged.
                        if (name.length > 6) {
                            val regex = "[0-9]"
                            newAddress = address2.substring(0, dataList[0].subscript)
                            var lastName = name.substring(name.length - 5, name.length)
                            if (lastName.isNotEmpty()) {
                                lastName = lastName.replace(regex.toRegex(), "")
                            }
                            newName = ""
                            // Scans left to right for the first character MyUtil.isBaijiaName
                            // accepts; if there is none, newName stays empty and the earlier name
                            // candidate is kept.
                            for (i in 0 until lastName.length) {
                                val letter = "" + lastName[i].toString()
                                if (MyUtil.isBaijiaName(letter.trim { it <= ' ' })) {
                                    newName = lastName.substring(i, lastName.length)
                                    break
                                }
                            }
                        } else {
                            newName = ""
                            newAddress = ""
                        }
                    }
                    // Empty results from the branch above leave the first-pass candidates in
                    // place.
                    if (!TextUtils.isEmpty(newName)) {
                        name = newName
                    }
                    if (!TextUtils.isEmpty(newAddress)) {
                        address = newAddress
                    }
                } else {
                    name = ""
                    address = ""
                }
                if (name.isNotEmpty()) {
                    // Digits from short runs that were not kept as the phone can still sit in the
                    // name, so they are stripped here.
                    name = name.replace(regex = "[0-9]".toRegex(), replacement = "")
                }
                // The address candidate starts at the last collected digit, so that digit leads
                // it; String.replace drops every occurrence of that character, not only the first.
                if (address.isNotEmpty() && Character.isDigit(address[0])) {
                    address = address.replace("" + address[0].toString(), "")
                }
            }
            // Name and phone are written before the region check, so they are filled even when no
            // region data is available.
            edit_consignee.setText(name)
            edit_phone.setText(phoneNum)
            // Without region data no id can be resolved, so the region label and street field keep
            // their previous contents.
            if (addressDatas == null || addressDatas!!.list.size == 0) {
                return
            }

            //排除特殊地址
            if (address.contains("行政区")) {//香港、澳门
                val specialArea = ArrayList<String>()
                specialArea.add("香港")
                specialArea.add("澳门")

                for (i in 0 until specialArea.size) {
                    if (address.contains(specialArea[i])) {
                        city = specialArea[i]
                        // For Macau no city or district is read from the text: the first city and
                        // first district under the matched province are taken, and detailsAddress
                        // stays empty.
                        if (city == "澳门") {
                            for (p in 0 until addressDatas!!.list.size) {
                                if (city == addressDatas!!.list[p].region_name) {
                                    provinceId = addressDatas!!.list[p].region_id
                                    if (addressDatas!!.list[p].city.isNotEmpty()) {
                                        cityId = addressDatas!!.list[p].city[0].region_id
                                        area = addressDatas!!.list[p].city[0].region_name

                                        if (addressDatas!!.list[p].city[0].district.isNotEmpty()) {
                                            districtId = addressDatas!!.list[p].city[0].district[0].region_id
                                            district =
                                                addressDatas!!.list[p].city[0].district[0].region_name
                                        }
                                    }
                                }
                            }
                        } else {//香港
                            if (address.isNotEmpty()) {
                                for (p in 0 until addressDatas!!.list.size) {
                                    if (city == addressDatas!!.list[p].region_name) {
                                        provinceId = addressDatas!!.list[p].region_id
                                        // The street part starts as the whole tail. It is cut
                                        // after the first 区, then cut again after the next 区 or 县
                                        // when that prefix matches a district of the 香港 city
                                        // entry.
                                        detailsAddress = address.substring(0, address.length)
                                        if (detailsAddress.contains("区")) {
                                            // Only the first 区 is used: the break after setting
                                            // area ends the scan whether or not a city named 香港
                                            // was found.
                                            for (item in 0 until detailsAddress.length) {
                                                val letter = detailsAddress[item]
                                                if ("区" == letter.toString()) {
                                                    for (o in 0 until addressDatas!!.list[p].city.size) {
                                                        if ("香港" == addressDatas!!.list[p].city[o].region_name
                                                        ) {
                                                            cityId = addressDatas!!.list[p].city[o].region_id
                                                            var index = item + 1
                                                            val address4 =
                                                                detailsAddress.substring(
                                                                    index,
                                                                    detailsAddress.length
                                                                )
                                                            detailsAddress = address4
                                                            if (address4.contains("区") || address4.contains(
                                                                    "县"
                                                                )
                                                            ) {
                                                                // district keeps its 区 or 县 character, so district
                                                                // region_name values are compared with that suffix
                                                                // included.
                                                                for (i in 0 until address4.length) {
                                                                    val other1 = address4[i]
                                                                    val other2 = address4[i]
                                                                    if ("区" == other1.toString() || "县" == other2.toString()) {
                                                                        index = i + 1
                                                                        district = address4.substring(0, index)
                                                                        for (z in 0 until addressDatas!!.list[p].city[o].district.size) {
                                                                            if (district == addressDatas!!.list[p].city[o].district[z].region_name) {
                                                                                districtId =
                                                                                    addressDatas!!.list[p].city[o].district[z].region_id
                                                                                detailsAddress =
                                                                                    address4.substring(
                                                                                        index,
                                                                                        address4.length
                                                                                    )
                                                                                edit_details_address.setText(
                                                                                    address4.substring(
                                                                                        index,
                                                                                        address4.length
                                                                                    )
                                                                                )
                                                                                break
                                                                            }
                                                                        }
                                                                        break
                                                                    }
                                                                }
                                                            } else {
                                                                edit_details_address.setText(address4)
                                                            }
                                                            break
                                                        }
                                                    }
                                                    area = "香港"
                                                    break
                                                }
                                            }
                                        } else {
                                            edit_details_address.setText(detailsAddress)
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Built from the text pieces as they were cut, not from region data; each piece is
                // set before its lookup, so the label can show a name whose id was not found.
                tv_choose_address.text = city + area + district
            } else if (address.contains("省")) {
                // Only the first 省 is used, since the outer break ends the scan after it. The
                // province name compared is the text before 省, and the city name is the text
                // before 市, so they match only if region_name is stored without those suffixes.
                // Example: 广东省深圳市南山区科技园 gives 广东, then 深圳 as the city, 南山区 as the district and 科技园
                // as the street part, each looked up within the level above.
                for (i in 0 until address.length) {
                    if ("省" == address[i].toString()) {
                        city = address.substring(0, i)
                        for (p in 0 until addressDatas!!.list.size) {
                            if (city == addressDatas!!.list[p].region_name) {
                                provinceId = addressDatas!!.list[p].region_id

                                detailsAddress = address.substring(i + 1, address.length)
                                if (detailsAddress.contains("市")) {
                                    // detailsAddress is known to contain 市 here, so index always
                                    // ends non-negative.
                                    var index = -1
                                    for (x in 0 until detailsAddress.length) {
                                        if ("市" == detailsAddress[x].toString()) {
                                            index = x
                                            break
                                        }
                                    }
                                    area = detailsAddress.substring(0, index)
                                    for (r in 0 until addressDatas!!.list[p].city.size) {
                                        if (area == addressDatas!!.list[p].city[r].region_name) {
                                            cityId = addressDatas!!.list[p].city[r].region_id
                                            val other = detailsAddress.substring(
                                                index + 1,
                                                detailsAddress.length
                                            )
                                            detailsAddress = other
                                            // Only after a district match does the street part
                                            // drop the district text; without a match it keeps
                                            // everything after 市.
                                            if (other.contains("区") || other.contains("县")) {
                                                var num = -1
                                                for (l in 0 until other.length) {
                                                    if ("区" == other[l].toString() || "县" == other[l].toString()) {
                                                        num = l
                                                        break
                                                    }
                                                }
                                                district = other.substring(0, num + 1)
                                                for (e in 0 until addressDatas!!.list[p].city[r].district.size) {
                                                    if (district == addressDatas!!.list[p].city[r].district[e].region_name) {
                                                        districtId =
                                                            addressDatas!!.list[p].city[r].district[e].region_id
                                                        detailsAddress =
                                                            other.substring(
                                                                num + 1,
                                                                other.length
                                                            )
                                                        edit_details_address.setText(
                                                            other.substring(
                                                                num + 1,
                                                                other.length
                                                            )
                                                        )
                                                        break
                                                    }
                                                }
                                            } else {
                                                edit_details_address.setText(other)
                                            }
                                            break
                                        }
                                    }
                                } else {
                                    edit_details_address.setText(detailsAddress)
                                }
                                break
                            }
                        }
                        break
                    }
                }
                tv_choose_address.text = city + area + district
            } else if (address.contains("自治区")) {
                val specialArea = ArrayList<String>()
                specialArea.add("内蒙古")
                specialArea.add("新疆")
                specialArea.add("广西")
                specialArea.add("宁夏")
                specialArea.add("西藏")

                for (i in 0 until specialArea.size) {
                    if (address.contains(specialArea[i])) {
                        city = specialArea[i]
                        // Scanning stops at the first 区 whether or not the province matched,
                        // through the break after the inner loop.
                        for (p in 0 until address.length) {
                            if ("区" == address[p].toString()) {
                                for (o in 0 until addressDatas!!.list.size) {
                                    if (city == addressDatas!!.list[o].region_name) {
                                        provinceId = addressDatas!!.list[o].region_id

                                        var index = p + 1
                                        detailsAddress = address.substring(index, address.length)
                                        if (detailsAddress.contains("市")) {
                                            // The label lets a city match leave both the city list
                                            // and the 市 scan at once; a 市 whose prefix matches no
                                            // city also ends the scan through the plain break
                                            // below, so only the first 市 is tried.
                                            loop@ for (q in 0 until detailsAddress.length) {
                                                if ("市" == detailsAddress[q].toString()) {
                                                    index = q
                                                    area = detailsAddress.substring(0, index)
                                                    for (h in 0 until addressDatas!!.list[o].city.size) {
                                                        if (area == addressDatas!!.list[o].city[h].region_name) {
                                                            cityId =
                                                                addressDatas!!.list[o].city[h].region_id
                                                            // Steps past the 市 character itself before taking
                                                            // the remainder.
                                                            index++
                                                            val other1 =
                                                                detailsAddress.substring(
                                                                    index,
                                                                    detailsAddress.length
                                                                )
                                                            detailsAddress = other1
                                                            if (other1.contains("区") || other1.contains(
                                                                    "县"
                                                                )
                                                            ) {
                                                                var num = -1
                                                                for (l in 0 until other1.length) {
                                                                    val other =
                                                                        other1[l].toString()
                                                                    if ("区" == other || "县" == other) {
                                                                        num = l
                                                                        break
                                                                    }
                                                                }
                                                                district =
                                                                    other1.substring(
                                                                        0,
                                                                        num + 1
                                                                    )
                                                                for (e in 0 until addressDatas!!.list[o].city[h].district.size) {
                                                                    if (district == addressDatas!!.list[o].city[h].district[e].region_name) {
                                                                        districtId =
                                                                            addressDatas!!.list[o].city[h].district[e].region_id
                                                                        detailsAddress =
                                                                            other1.substring(
                                                                                num + 1,
                                                                                other1.length
                                                                            )
                                                                        edit_details_address.setText(
                                                                            other1.substring(
                                                                                num + 1,
                                                                                other1.length
                                                                            )
                                                                        )
                                                                        break
                                                                    }
                                                                }
                                                            } else {
                                                                edit_details_address.setText(
                                                                    other1
                                                                )
                                                            }

                                                            break@loop
                                                        }

                                                    }
                                                    break
                                                }
                                            }
                                        } else {
                                            edit_details_address.setText(detailsAddress)
                                        }
                                        break
                                    }
                                }
                                break
                            }
                        }
                    }
                }
                tv_choose_address.text = city + area + district
            } else {
                // Fallback for the four municipalities listed; text containing none of them leaves
                // the ids empty and the label blank. The tail is matched from its start, so
                // 北京市朝阳区建国路 yields province 北京, city 北京 (the text before the first 市), district
                // 朝阳区 and street 建国路.
                val specialArea = ArrayList<String>()
                specialArea.add("北京")
                specialArea.add("天津")
                specialArea.add("上海")
                specialArea.add("重庆")
                for (i in 0 until specialArea.size) {
                    if (address.contains(specialArea[i])) {
                        city = specialArea[i]
                        if (address.isNotEmpty()) {
                            for (p in 0 until addressDatas!!.list.size) {
                                if (city == addressDatas!!.list[p].region_name) {
                                    provinceId = addressDatas!!.list[p].region_id

                                    detailsAddress = address.substring(0, address.length)
                                    if (detailsAddress.contains("市")) {
                                        var index = -1
                                        for (x in 0 until detailsAddress.length) {
                                            if ("市" == detailsAddress[x].toString()) {
                                                index = x
                                                break
                                            }
                                        }
                                        area = detailsAddress.substring(0, index)
                                        for (r in 0 until addressDatas!!.list[p].city.size) {
                                            if (area == addressDatas!!.list[p].city[r].region_name) {
                                                cityId = addressDatas!!.list[p].city[r].region_id
                                                index++
                                                val other =
                                                    detailsAddress.substring(index,
                                                        detailsAddress.length)
                                                detailsAddress = other
                                                if (other.contains("区")
                                                    || other.contains("县")
                                                ) {
                                                    var num = -1
                                                    for (l in 0 until other.length) {
                                                        if ("区" == other[l].toString() || "县" == other[l].toString()) {
                                                            // num already points past the 区 or 县, so the
                                                            // district includes it and the street part starts
                                                            // right after it; the other branches add 1 later
                                                            // instead.
                                                            num = l + 1
                                                            break
                                                        }
                                                    }
                                                    district = other.substring(0, num)
                                                    for (e in 0 until addressDatas!!.list[p].city[r].district.size) {
                                                        if (district == addressDatas!!.list[p].city[r].district[e].region_name) {
                                                            districtId =
                                                                addressDatas!!.list[p].city[r].district[e].region_id
                                                            detailsAddress =
                                                                other.substring(num,
                                                                    other.length)
                                                            edit_details_address.setText(
                                                                other.substring(num,
                                                                    other.length)
                                                            )
                                                            break
                                                        }
                                                    }
                                                } else {
                                                    edit_details_address.setText(detailsAddress)
                                                }
                                                break
                                            }
                                        }
                                    } else {
                                        edit_details_address.setText(detailsAddress)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
                tv_choose_address.text = city + area + district
            }
            // Sets the street field to the final detailsAddress, which matches the values the
            // branches wrote; when no branch assigned it, the field is cleared.
            edit_details_address.setText(detailsAddress)
        }
    }


    /**
     * 去除空白及特殊符号
     */
    fun stringRegEx(str: String): String{
        // Removes non-breaking spaces, all whitespace and a set of ASCII and full-width brackets
        // and symbols; ASCII commas and colons and the full-width full stop are left for the
        // second pattern in addressIdentification.
        val pattern= Pattern.compile("[\\u00A0\\s\"`~@#\$%^&*()+=|{}''\\[\\].<>《》/~@#￥%……&*^（）——+|{}【】‘【】”“+’]")
        val matcher = pattern.matcher(str)
        val value = matcher.replaceAll("")
        // trim with it <= ' ' removes control characters as well as spaces at both ends.
        return value.trim { it <= ' ' }
    }

    /**
     * Reads launch options from the bundle, which must be present because getBundle() is
     * dereferenced with !!; missing string extras default to empty. The presenter and API client
     * are created before the first request, and in edit mode a second request loads the stored
     * address.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        // Both views route to this activity's onClick.
        tv_save_address.setOnClickListener(this)
        tv_choose_address.setOnClickListener(this)
        isUpdateAddress = getBundle()!!.getBoolean("is_update_address_page")
        isIntentEditOrderPage = getBundle()!!.getBoolean("isIntentEditOrderPage", false)
        recId = getBundle()!!.getString("rec_id", "")
        shopPresenter = ShopPresenter(this)
        addressId = getBundle()!!.getString("address_id", "")
        vCommonApi =
            RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        getAllAddress()

        if (isUpdateAddress) {
            getAddressInfo()
        }
    }


    private fun getProductInfo(rec_id : String) {

    }

    /**
     * Uses the global MyApplication.userId together with addressId from the bundle; the dialog
     * opened here is closed by onSuccess or onFailure.
     */
    private fun getAddressInfo() {
        onDialogStart()
        shopPresenter.DealerGetAddressInfo(MyApplication.userId, addressId)
    }


    override fun initDatas(savedInstanceState: Bundle?) {
    }



    override fun getToolBarTitle(): Int {
        return R.string.txt_receiver_address
    }

    /**
     * Save first validates the form, and then isUpdateAddress from the bundle chooses the edit or
     * the add endpoint. The region field opens the picker only once addressDatas holds at least
     * one province.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_save_address -> {
                if (checkInput()) {
                    if (isUpdateAddress) {
                        renewAddress()
                    } else {
                        saveAddress()
                    }
                }

            }
            tv_choose_address -> {
                if (null != addressDatas && addressDatas!!.list.size > 0) {
                    // Created once and reused; it is shown anchored to the save button at the
                    // bottom of the window with no offset.
                    if (null == chooseAddressPopupWindow) {
                        chooseAddressPopupWindow =
                            ChooseAddressPopupWindow(this, addressDatas!!)
                        chooseAddressPopupWindow!!.mListener = this
                    }
                    chooseAddressPopupWindow!!.showAtLocation(
                        tv_save_address,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                }
            }
        }
    }

    /**
     * Sends the form to the add endpoint. The TreeMap keeps the keys in sorted order before
     * UrlConstant.putAddConstantParams builds the request parameters from it; country is fixed to
     * 1, and the ids are empty when neither parsing nor the picker set them.
     */
    private fun saveAddress() {
        onDialogStart()

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["address_id"] = addressId
        map["country"] = "1" //国家为1
        map["province"] = provinceId
        map["city"] = cityId
        map["district"] = districtId
        map["address"] = edit_details_address.text.toString().trim()
        map["consignee"] = edit_consignee.text.toString().trim()
        map["mobile"] = edit_phone.text.toString().trim()
        map["is_default"] = isDefaultAddress.toString()

        val params = UrlConstant.putAddConstantParams(map)

        val call = vCommonApi?.DealerAddAddress(params)
        // Both callbacks close the dialog first. A 200 code either calls getProductInfo with recId
        // or returns RESULT_OK and finishes, and any other code shows the server's msg.
        // Exceptions, including a null body hitting !!, are caught and dropped, so the screen
        // stays open.
        call!!.enqueue(object : Callback<BaseBean> {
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
                        ToastUtils.showToast(this@DealerAddReceiveAddressActivity2,response.body()!!.msg)
                    }

                } catch (e: Exception) {
                    null
                }
            }

            // A network failure only closes the dialog; no message is shown, and the form stays
            // filled for another attempt.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                    null
                }
            }
        })
    }

    /**
     * 修改地址
     */
    private fun renewAddress() {
        // Builds the same parameters and handles the response the same way as saveAddress, but
        // sends to the edit endpoint, with addressId from the bundle included.
        onDialogStart()

        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["address_id"] = addressId
        map["country"] = "1" //国家为1
        map["province"] = provinceId
        map["city"] = cityId
        map["district"] = districtId
        map["address"] = edit_details_address.text.toString().trim()
        map["consignee"] = edit_consignee.text.toString().trim()
        map["mobile"] = edit_phone.text.toString().trim()
        map["is_default"] = isDefaultAddress.toString()

        val params = UrlConstant.putAddConstantParams(map)

        val call = vCommonApi?.DealerEditAddress(params)
        call!!.enqueue(object : Callback<BaseBean> {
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
                        ToastUtils.showToast(this@DealerAddReceiveAddressActivity2,response.body()!!.msg)
                    }

                } catch (e: Exception) {
                    null
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                    null
                }
            }
        })
    }


    /**
     * Checks consignee, phone, region label and street in that order and shows a toast only for
     * the first empty one. The region label counts as filled once parsing or the picker wrote any
     * text, whether or not ids were found.
     */
    private fun checkInput(): Boolean {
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


    /**
     * Picker callback: the parameters shadow the fields, so this. is needed to store them; the
     * label and ids replace whatever paste parsing set.
     */
    override fun onSelectAddress(
        address: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        tv_choose_address.text = address
        this.provinceId = provinceId
        this.cityId = cityId
        this.districtId = districtId
    }

    /**
     * Closes the dialog for both presenter requests and does not otherwise use the result; a null
     * value throws at value!! before the dialog closes.
     */
    override fun onSuccess(value: BaseEntity?) {
        value!!.code

        onDialogEnd()
    }

    /**
     * Closes the dialog without showing the message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

}
