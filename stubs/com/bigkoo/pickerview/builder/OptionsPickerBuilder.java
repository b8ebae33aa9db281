// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9), not served by Maven Central:
// collects the options picker settings; colours, sizes and labels that the stand-in does not draw are kept only.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private OnOptionsSelectChangeListener changeListener;
    private String title = "", submitText, cancelText;
    private int titleSize = 18, titleColor = Color.BLACK, titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE;
    private int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    private int option1;
    private boolean cyclic, isDialog;
    private ViewGroup decorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { title = text; return this; }
    public OptionsPickerBuilder setTitleSize(int size) { titleSize = size; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { titleColor = color; return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public OptionsPickerBuilder setBgColor(int color) { bgColor = color; return this; }
    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }
    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public OptionsPickerBuilder setDividerColor(int color) { return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }
    public OptionsPickerBuilder setOutSideColor(int color) { return this; }
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) { return this; }
    public OptionsPickerBuilder isDialog(boolean isDialog) { this.isDialog = isDialog; return this; }
    public OptionsPickerBuilder isRestoreItem(boolean restore) { return this; }
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) { return this; }
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { cyclic = cyclic1; return this; }
    public OptionsPickerBuilder setSelectOptions(int option1) { this.option1 = option1; return this; }
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) { this.option1 = option1; return this; }
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) { this.option1 = option1; return this; }

    /** The stand-in always shows the picker in a dialog; the decor view is kept only. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) { this.decorView = decorView; return this; }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, changeListener, option1, isDialog, title, submitText, cancelText,
                titleColor, submitColor, cancelColor, titleSize, titleBgColor, bgColor, cyclic);
    }
}
