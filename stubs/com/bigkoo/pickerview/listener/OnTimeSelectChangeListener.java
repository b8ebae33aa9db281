// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9), not served by Maven Central:
// called while the date wheels move.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
