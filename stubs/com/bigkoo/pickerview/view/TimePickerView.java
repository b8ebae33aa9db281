// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9), not served by Maven Central:
// DatePicker and TimePicker wheels for the columns that setType turned on; confirm hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, boolean isDialog, String title, View.OnClickListener cancelListener) {
        super(context, isDialog, title, null, null, DEFAULT_TEXT, 0xFF057DFF, 0xFF057DFF, 18, 0xFFF5F5F5, 0xFFFFFFFF);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.cancelListener = cancelListener;
        boolean[] t = type == null ? new boolean[]{true, true, true, false, false, false} : type;
        Calendar now = Calendar.getInstance();
        // Any of the first three flags shows a whole DatePicker with year, month and day, unlike
        // the library, which shows only the columns turned on.
        if (t[0] || t[1] || t[2]) {
            datePicker = new DatePicker(context);
            datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    (view, y, m, d) -> changed());
            contentContainer.addView(datePicker);
        } else {
            datePicker = null;
        }
        // Either the hour or the minute flag shows a full hour-and-minute TimePicker. The seconds
        // flag is never read, so the chosen date always has zero seconds.
        if (t.length > 4 && (t[3] || t[4])) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener((view, h, m) -> changed());
            contentContainer.addView(timePicker);
        } else {
            timePicker = null;
        }
    }

    public void setDate(Calendar date) {
        if (date == null) return;
        if (datePicker != null)
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (timePicker != null) {
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
        }
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (datePicker != null) c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
        } else {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        return c;
    }

    private void changed() {
        if (changeListener != null) changeListener.onTimeSelectChanged(selected().getTime());
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null) selectListener.onTimeSelect(selected().getTime(), v);
    }
}
