/*
 * Shows a days, hours, minutes and seconds countdown and lowers it once per second. setLeftTime
 * writes the four parts of TimeUtils.formatTimer into the cells. start() runs a Timer whose ticks
 * post to a Handler, so countDown runs on the Handler's thread and decrements the cells, borrowing
 * from seconds up to days. The cells' text is the only store of remaining time, so it must hold
 * numbers before start().
 */
package com.bradano.chuanqi.utils.countdownUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.chuanqi.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView2 extends LinearLayout {
    private Context context;
    private TextView day, hour, minute;
    private TextView tvDay, tvHour, tvMinute, tvSecond;
    private int textColor;
    private int viewBg;
    private int cellBg;
    private int cellTextColor;
    private int textSize = 14;
    private int cellTextSize = 12;

    /**
     * Attributes are read before inflating because initProperty, reached through initView, applies
     * textColor, which would otherwise still be 0.
     */
    public CountDownView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    public CountDownView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    private AttributeSet attrs;
    private int defStyleAttr;

    /**
     * 重新读取属性后立即回收
     */
    public void RefreshAttrs() {
        TypedArray array = getContext().obtainStyledAttributes(this.attrs,
                R.styleable.CountDownView
                , this.defStyleAttr, 0);
        array.recycle();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Values are read by position in the CountDownView styleable array and fall back to the
        // literal defaults when absent; the int cast truncates dimensions to whole pixels.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyle, 0);
        viewBg = array.getColor(5, Color.parseColor("#FFFFFF"));
        cellBg = array.getColor(2, Color.parseColor("#F4F4F4"));
        cellTextColor = array.getColor(3, Color.parseColor("#646464"));
        textColor = array.getColor(0, Color.parseColor("#B3B3B3"));
        textSize = (int) array.getDimension(1, UIUtils.dp2px(getContext(), 18));
        cellTextSize = (int) array.getDimension(4, UIUtils.dp2px(getContext(), 12));
        array.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_countdown_layout2, this);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        day = (TextView) view.findViewById(R.id.day);
        tvHour = (TextView) view.findViewById(R.id.tv_hour);
        hour = (TextView) view.findViewById(R.id.hour);
        tvMinute = (TextView) view.findViewById(R.id.tv_minute);
        minute = (TextView) view.findViewById(R.id.minute);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        initProperty();
    }

    private void initProperty() {
        hour.setTextColor(textColor);
        minute.setTextColor(textColor);
    }

    /**
     * 设置剩余时间
     *
     * @param leftTime
     */
    public void setLeftTime(long leftTime) {
        if (leftTime <= 0) {
            return;
        }
        // The input is in milliseconds, and integer division drops the rest, so 90500 becomes 90
        // seconds.
        leftTime = leftTime / 1000;
        long day = leftTime / 86400;
        leftTime = leftTime - (day - day) * 3600 * 24;
        long hour = (leftTime - leftTime / 3600 * 3600) / 60;


        setTextTime(leftTime);
    }

    private Timer timer = null;

    /**
     * 开始倒计时
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            // Delay 0 and period 1000 ms make the first tick fire at once, so the seconds cell
            // drops by one right after start(); the task runs on the Timer's thread and only posts
            // message 0, leaving all view work to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let start()
            // build a new one.
            timer = null;
        }
    }

    /**
     * 格式化剩余时间，赋值
     *
     * @param time
     */
    private void setTextTime(long time) {

        String[] s = TimeUtils.formatTimer(time);
        // Visibility is reset first, so a later call with a nonzero day part shows the day views
        // again after an earlier zero part hid them.
        tvDay.setVisibility(View.VISIBLE);
        day.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(s[0]) && "0".equals(s[0])) {
            tvDay.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }
        // The result is read at indices 0 to 3 as day, hour, minute and second; tvDay gets its
        // text even while hidden because countDown still parses it.
        tvDay.setText(s[0]);
        tvHour.setText(s[1]);
        tvMinute.setText(s[2]);
        tvSecond.setText(s[3]);
    }

    /**
     * 用Handler发消息去更新UI
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates this view, so
        // countDown and its setText calls run there instead of on the Timer thread.
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 倒计时
     */
    private void countDown() {

        // The && chain short-circuits, so a larger unit is lowered only after the smaller one
        // borrowed: from 0, 00, 01, 00, seconds wraps to 59, minutes becomes 00 and returns false,
        // and hours and days stay. When all four borrow, the wrapped values are replaced by
        // setTextTime(0).
        if (isCarry4Unit(tvSecond) && isCarry4Unit(tvMinute) && isCarry4Unit(tvHour) && isCarry4Unit(tvDay)) {
            stop();
            setTextTime(0);
            Log.d("CountDownView", "倒计时结束了");
        }
    }

    /**
     * 判断每一列是否要进一
     *
     * @param tv
     * @return
     */
    private boolean isCarry4Unit(TextView tv) {
        // The cell text must parse as an int; any other text makes Integer.valueOf throw
        // NumberFormatException.
        int second = Integer.valueOf(tv.getText().toString());
        second -= 1;
        // Going below zero wraps the cell to its maximum (23 for hours, 59 otherwise) and reports a
        // borrow to the next larger unit.
        if (second < 0) {
            tv.setText((tv == tvHour ? 23 : 59) + "");
            return true;
        }
        if (second < 10) {
            tv.setText("0" + second);
        } else {
            tv.setText(second + "");
        }
        return false;
    }


    public int getCellTextColor() {
        return cellTextColor;
    }

    /**
     * 设置字体颜色
     *
     * @param cellTextColor
     */
    public void setCellTextColor(int cellTextColor) {
        this.cellTextColor = cellTextColor;

    }


}
