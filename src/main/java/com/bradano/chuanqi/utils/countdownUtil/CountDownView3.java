/*
 * Shows a countdown with or without a day part and lowers it once per second. setLeftTime converts
 * milliseconds to seconds and formats them through TimeUtils.formatTimer with isShowDay.
 * setLeftTime2 hands its value to TimeUtils.formatTimer2, fills only hours, minutes and seconds,
 * and hides the day views. start() runs a Timer that posts to a Handler, whose countDown
 * decrements the cells' text, borrowing from seconds up to days; that text is the only store of
 * remaining time.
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

/**
 * 默认参数为带天的时分秒
 * isShowDay = false 表示不带天的时分秒
 * 不带天的时分秒也可调用setLeftTime2
 */
public class CountDownView3 extends LinearLayout {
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
     * Attributes are read before inflating because initProperty applies textColor, which would
     * otherwise still be 0.
     */
    public CountDownView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    public CountDownView3(Context context, AttributeSet attrs) {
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
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyle, 0);
        viewBg = array.getColor(5, Color.parseColor("#FFFFFF"));
        cellBg = array.getColor(2, Color.parseColor("#F4F4F4"));
        cellTextColor = array.getColor(3, Color.parseColor("#646464"));
        textColor = array.getColor(0, Color.parseColor("#B3B3B3"));
        textSize = (int) array.getDimension(1, UIUtils.dp2px(getContext(), 12));
        cellTextSize = (int) array.getDimension(4, UIUtils.dp2px(getContext(), 12));
        array.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, so each lookup
        // below must find its id or the field stays null.
        View view = inflater.inflate(R.layout.layout_countdown_layout3, this);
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
     * 设置剩余时间 类似京东 带天的时分秒
     *
     * @param leftTime
     */
    public void setLeftTime(long leftTime) {
        // Zero or negative input returns early, leaving the cells as they were.
        if (leftTime <= 0) {
            return;
        }
        // Milliseconds to whole seconds by integer division, so 61999 becomes 61.
        leftTime = leftTime / 1000;
        long day = leftTime / 86400;
        leftTime = leftTime - (day - day) * 3600 * 24;
        long hour = (leftTime - leftTime / 3600 * 3600) / 60;
        int dayState = -1;
        if (day<0){
            dayState =  -1;
        }else if(day==0){
            dayState =  0;
        }else{
            dayState =  1;
        }

        if (!isShowDay ){
        }
        setTextTime(leftTime);
    }

    /**
     * 设置剩余时间 类似淘宝 不带天的时分秒
     *
     * @param leftTime
     */
    public void setLeftTime2(long leftTime) {
        // Zero or negative input is ignored here too; unlike setLeftTime, the value reaches
        // formatTimer2 without being divided by 1000.
        if (leftTime <= 0) {
            return;
        }
        long day = leftTime / 86400;
        leftTime = leftTime - (day - day) * 3600 * 24;
        long hour = (leftTime - leftTime / 3600 * 3600) / 60;
        setTextTime2(leftTime);
    }

    private Timer timer = null;

    /**
     * 开始倒计时
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            // The first tick fires at once and then every 1000 ms; the task only posts message 0,
            // so view work stays on the handler's thread.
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
            // Cleared so that start() can build a new Timer, since a cancelled one cannot be
            // scheduled again.
            timer = null;
        }
    }

    /**
     * Read only when setLeftTime formats, so a change shows from the next call on; a null value
     * makes the unboxing in setTextTime throw NullPointerException.
     */
    public Boolean isShowDay = true;
    /**
     * 格式化剩余时间，赋值 类似京东 带天
     *
     * @param time
     */
    private void setTextTime(long time) {
        String[] s = TimeUtils.formatTimer(time,isShowDay);
        tvDay.setVisibility(View.VISIBLE);
        day.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(s[0]) && "0".equals(s[0])) {
            tvDay.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }
        // With isShowDay false, the day views are hidden even for a nonzero day part; tvDay still
        // gets its text because countDown parses it.
        if(!isShowDay){
            tvDay.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }
        tvDay.setText(s[0]);
        tvHour.setText(s[1]);
        tvMinute.setText(s[2]);
        tvSecond.setText(s[3]);
    }

    /**
     * 格式化剩余时间 类似淘宝 不带天
     *
     * @param time
     */
    private void setTextTime2(long time) {
        // The three parts go to hours, minutes and seconds. tvDay keeps its earlier text, which
        // countDown still parses when every smaller cell borrows, so that text must be numeric.
        String[] s = TimeUtils.formatTimer2(time);
        tvDay.setVisibility(View.GONE);
        day.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(s[0]) && s[0] == "0") {
            tvDay.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }
        tvHour.setText(s[0]);
        tvMinute.setText(s[1]);
        tvSecond.setText(s[2]);
    }

    /**
     * 用Handler发消息去更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 倒计时
     */
    private void countDown() {

        // Short-circuiting leaves each larger unit untouched until the smaller one borrows. When
        // all four borrow, the Timer stops and the cells are written directly to zeros, and the
        // day views keep their visibility as it was.
        if (isCarry4Unit(tvSecond) && isCarry4Unit(tvMinute) && isCarry4Unit(tvHour) && isCarry4Unit(tvDay)) {
            stop();
            tvDay.setText("0");
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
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
        // Any text that is not a whole number makes Integer.valueOf throw NumberFormatException.
        int second = Integer.valueOf(tv.getText().toString());
        second -= 1;
        // Below zero, the cell wraps to 59 (23 for hours) and returns a borrow to the caller.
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
