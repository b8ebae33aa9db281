// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9), not served by Maven Central:
// called while the wheel moves.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
