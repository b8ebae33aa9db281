/*
 * Reports device facts read from android.os.Build, the app's own version name, and whether the
 * device seems to use on-screen navigation keys. The getters take a Context, but only
 * getVersionName uses it; the others read static Build fields. The integer constants give callers
 * platform and device-type codes, and hasVirtualKey logs each branch through LogUtils.
 */
package com.smart.androidutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * 平台类型 iOS
     */
    public static final int PLATFORM_IOS = 1;
    /**
     * 平台类型 android
     */
    public static final int PLATFORM_ANDROID = 2;
    /**
     * 平台类型 other
     */
    public static final int PLATFORM_OTHER = 3;

    /**
     * phone类型
     */
    public static final int TYPE_PHONE = 1;
    /**
     * pad类型
     */
    public static final int TYPE_PAD = 2;
    /**
     * tv类型
     */
    public static final int TYPE_TV = 3;
    /**
     * 其他类型
     */
    public static final int TYPE_OTHER = 4;

    /**
     * 返回手机型号,如：mi note
     *
     */
    public static String getModel(Context context) {
        return android.os.Build.MODEL;
    }

    /**
     * 返回手机的品牌号，如：小米，华为等等
     *
     */
    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * 获取手机系统版本号
     */
    public static int getSystemVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机系统版本号
     */
    public static String getSystemVersionInfo(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取APP的版本号
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Starts as an empty string, so a failed package lookup returns "" instead of throwing.
        String versionName = "";
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns true when the key map reports no hardware Back key or no hardware Home key. For
     * example, a device with a physical Back key but no Home key gives true. When both keys exist,
     * the result is true only if reflection finds a Build.hasSmartBar method.
     */
    public static boolean hasVirtualKey() {
        boolean haveBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean haveHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        boolean hasActionBar;
        String brand;
        if ((!haveBackKey) || (!haveHomeKey)) {
            // 有虚拟按键
            LogUtils.i("==onCreate===有虚拟按键");
            hasActionBar = true;
        } else {
            LogUtils.i("==onCreate===没有虚拟按键");
            hasActionBar = false;
            brand = Build.BRAND;
            LogUtils.i("==onCreate===没有虚拟按键==brand=" + brand);
            // When getMethod finds hasSmartBar it returns that method, so the else branch runs and
            // the result becomes true; a NoSuchMethodException leaves it false.
            try {
                Method method = Build.class.getMethod("hasSmartBar");
                if (method == null && !brand.toLowerCase().contains("Meizu".toLowerCase())) {
                    // 非魅族SmartBar设备，hasActionBar 保持 false
                } else {
                    hasActionBar = true;
                    LogUtils.i("==onCreate===有虚拟按键==魅族手机");
                }
                LogUtils.i("==onCreate===没有虚拟按键==hasSmartBar=" + (method != null));
            } catch (NoSuchMethodException e) {
                // 没有 hasSmartBar 方法，视为没有虚拟按键
            }

        }
        return hasActionBar;
    }
}
