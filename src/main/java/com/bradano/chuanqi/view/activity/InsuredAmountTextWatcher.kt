package com.bradano.chuanqi.view.activity

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the typed insured amount a money value: a leading "." becomes "0." and at most two
 * decimals are kept, e.g. "12.345" is cut to "12.34".
 */
class InsuredAmountTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        if (s.startsWith(".")) {
            // The insert fires afterTextChanged again, and that nested call does the decimal
            // trimming, so this one returns.
            s.insert(0, "0")
            return
        }
        val dot = s.indexOf('.')
        if (dot >= 0 && s.length - dot - 1 > 2) {
            // Keeps the dot plus two digits: for "1.234" the dot is at 1 and text from index 4 is
            // deleted.
            s.delete(dot + 3, s.length)
        }
    }
}
