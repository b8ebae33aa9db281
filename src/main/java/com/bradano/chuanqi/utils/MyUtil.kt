package com.bradano.chuanqi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.config.UrlConstant
import com.google.gson.JsonParser
import java.util.TreeMap
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object MyUtil {

    /** The request fields sorted, as UrlConstant.putAddConstantParams hands them to the API. */
    @JvmStatic
    fun putAddConstantParams(map: Map<String, String>): TreeMap<String, String> =
        TreeMap(UrlConstant.putAddConstantParams(map))

    /** A whole number of digits only, e.g. a quantity typed by the user. */
    @JvmStatic
    fun checkNum(str: CharSequence?): Boolean = !str.isNullOrEmpty() && Regex("[0-9]+").matches(str)

    /** Digits only (a scanned barcode or a typed code). */
    @JvmStatic
    fun isNumeric(str: CharSequence?): Boolean = !str.isNullOrEmpty() && Regex("[0-9]+").matches(str)

    /** A number, with an optional sign and decimals, such as a price "12.50". */
    @JvmStatic
    fun isNumber(str: CharSequence?): Boolean = !str.isNullOrEmpty() && Regex("[-+]?[0-9]+(\\.[0-9]+)?").matches(str)

    /** Removes every leading and trailing occurrence of [chars], e.g. ",1,2," -> "1,2". */
    @JvmStatic
    fun trimBothEndsChars(str: String?, chars: String): String {
        var s = str ?: return ""
        // An empty chars would loop forever, since every string starts with it.
        if (chars.isEmpty()) return s
        // Repeats are removed too, e.g. ",,1,2,," -> "1,2".
        while (s.startsWith(chars)) s = s.substring(chars.length)
        while (s.endsWith(chars)) s = s.substring(0, s.length - chars.length)
        return s
    }

    /**
     * Same behaviour as trimBothEndsChars: repeats are removed, not only one character at each
     * end.
     */
    @JvmStatic
    fun trimFirstAndLastChar(str: String?, chars: String): String = trimBothEndsChars(str, chars)

    /** The digits of [str] only: "x12件" -> "12". */
    @JvmStatic
    fun RemoveStrNoMun(str: String?): String = str?.replace(Regex("[^0-9]"), "") ?: ""

    /** Focuses [editText] and opens the soft keyboard for it. */
    @JvmStatic
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        // Focusable is set first because requestFocus fails on a view that cannot take focus.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A separate timer from DoubleUtils. It starts far in the past so the first click always
     * passes and the subtraction cannot overflow.
     */
    private var lastClickTime = Long.MIN_VALUE / 2

    /** True when this click comes less than a second after the last accepted one. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A refused click does not move the window. Taps every 500 ms pass at 0, 1000, 2000 and so
        // on.
        if (now - lastClickTime in 0 until 1000) return true
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        // A null context falls back to the application's display metrics.
        val scale = (context ?: MyApplication.application).resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 1.5 dp at density 3 -> 5 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String = try {
        // A failed lookup and a missing versionName both give "".
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    private const val SURNAMES =
        "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦尤许何吕施张孔曹严华金魏陶姜戚谢邹喻柏水窦章云苏潘葛奚范彭郎" +
        "鲁韦昌马苗凤花方俞任袁柳酆鲍史唐费廉岑薛雷贺倪汤滕殷罗毕郝邬安常乐于时傅皮卞齐康伍余元卜顾孟平黄" +
        "和穆萧尹姚邵湛汪祁毛禹狄米贝明臧计伏成戴谈宋茅庞熊纪舒屈项祝董梁杜阮蓝闵席季麻强贾路娄危江童颜郭" +
        "梅盛林刁钟徐邱骆高夏蔡田樊胡凌霍虞万支柯昝管卢莫经房裘缪干解应宗丁宣贲邓郁单杭洪包诸左石崔吉钮龚" +
        "程嵇邢滑裴陆荣翁荀羊於惠甄曲家封芮羿储靳汲邴糜松井段富巫乌焦巴弓牧隗山谷车侯宓蓬全郗班仰秋仲伊宫" +
        "宁仇栾暴甘钭厉戎祖武符刘景詹束龙叶幸司韶郜黎蓟薄印宿白怀蒲邰从鄂索咸籍赖卓蔺屠蒙池乔阴胥能苍双闻" +
        "莘党翟谭贡劳逄姬申扶堵冉宰郦雍却璩桑桂濮牛寿通边扈燕冀郏浦尚农温别庄晏柴瞿阎充慕连茹习宦艾鱼容向" +
        "古易慎戈廖庾终暨居衡步都耿满弘匡国文寇广禄阙东欧殳沃利蔚越夔隆师巩厍聂晁勾敖融冷訾辛阚那简饶空曾" +
        "毋沙乜养鞠须丰巢关蒯相查后荆红游竺权逯盖益桓公"

    private val COMPOUND_SURNAMES = listOf(
        "欧阳", "司马", "上官", "诸葛", "东方", "皇甫", "尉迟", "公孙", "慕容", "长孙", "宇文", "司徒", "夏侯", "轩辕", "令狐", "端木"
    )

    /** Whether [str] starts with a Chinese family name (single or compound). */
    @JvmStatic
    fun isBaijiaName(str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        if (COMPOUND_SURNAMES.any { str.startsWith(it) }) return true
        // Only the first character is checked, so any text starting with a listed character
        // passes.
        return SURNAMES.indexOf(str[0]) >= 0
    }

    /** Whether the text reads as a postal address (it names a province, city, district, road, number...). */
    @JvmStatic
    fun isAddress(str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        // One listed character anywhere is enough for a match.
        return str.contains(Regex("[省市区县镇乡村街路道巷弄号栋幢楼室]"))
    }

    /** Hands the update described by [json] (an UploadDataBean) to the system: opens its download link. */
    @JvmStatic
    fun update(json: String) {
        try {
            // A missing downurl key returns quietly. A non-string value throws and is only logged.
            val url = JsonParser.parseString(json).asJsonObject.get("downurl")?.asString
            if (TextUtils.isEmpty(url)) return
            // NEW_TASK is required because the application context, not an activity, starts the
            // intent.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApplication.application.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 1 -> "A", 2 -> "B", ... 27 -> "AA". */
    @JvmStatic
    fun numberToLetter(num: Int): String {
        var n = num
        val sb = StringBuilder()
        while (n > 0) {
            // Decrementing first gives letters without a zero digit: 26 -> "Z", 27 -> "AA", 52 ->
            // "AZ", 53 -> "BA". 0 or less gives "".
            n--
            sb.insert(0, ('A' + n % 26))
            n /= 26
        }
        return sb.toString()
    }

    /** Whether GPS or network location is switched on. */
    @JvmStatic
    fun isLocationServicesAvailable(context: Context): Boolean {
        // A missing location service counts as off.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return try {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }
    }

    /** Cuts [str] into pieces of [length] characters, the last one shorter. */
    @JvmStatic
    fun getStrList(str: String?, length: Int): List<String> {
        if (str.isNullOrEmpty()) return emptyList()
        // chunked throws for a size of 0 or less, so such a length returns the whole string as one
        // piece.
        if (length <= 0) return listOf(str)
        // E.g. "abcde" with length 2 -> "ab", "cd", "e".
        return str.chunked(length)
    }

    /** Converts a GCJ-02 position to BD-09; the map holds "lat" and "lon". */
    @JvmStatic
    fun bdEncrypt(lat: Double, lon: Double): Map<String, Double> {
        val xPi = Math.PI * 3000.0 / 180.0
        val z = sqrt(lon * lon + lat * lat) + 0.00002 * sin(lat * xPi)
        val theta = atan2(lat, lon) + 0.000003 * cos(lon * xPi)
        // Callers read the result by the string keys "lon" and "lat".
        return mapOf("lon" to z * cos(theta) + 0.0065, "lat" to z * sin(theta) + 0.006)
    }
}
