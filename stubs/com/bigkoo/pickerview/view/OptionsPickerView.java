// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9), not served by Maven Central:
// one wheel (NumberPicker) with the items' toString(); confirm hands the chosen position to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has one wheel, so the second and third positions it reports are always 0; the library
 * can show up to three linked wheels and report each one's position.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();
    private int option1;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, int option1, boolean isDialog, String title,
                             String submitText, String cancelText, int titleColor, int submitColor, int cancelColor,
                             int titleSize, int titleBgColor, int bgColor, boolean cyclic) {
        super(context, isDialog, title, submitText, cancelText, titleColor, submitColor, cancelColor, titleSize, titleBgColor, bgColor);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.option1 = option1;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            this.option1 = newVal;
            if (this.changeListener != null) this.changeListener.onOptionsSelectChanged(newVal, 0, 0);
        });
        contentContainer.addView(wheel);
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        setSelectOptions(option1);
    }

    public void setSelectOptions(int option1) {
        this.option1 = Math.max(0, Math.min(option1, Math.max(items.size() - 1, 0)));
        wheel.setValue(this.option1);
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null && !items.isEmpty()) selectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
    }
}
