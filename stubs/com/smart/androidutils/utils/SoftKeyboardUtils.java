// Stand-in for the "smart androidutils" library (com.smart.androidutils, unpublished; only DeviceUtils and
// LitePalUtils of it are in the app tree), not served by Maven Central:
// hides the soft keyboard.
package com.smart.androidutils.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {
    public static void closeSoftInputMethod(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
