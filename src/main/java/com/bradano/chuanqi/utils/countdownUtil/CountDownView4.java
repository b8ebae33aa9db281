/*
 * Shows a days, hours, minutes and seconds countdown from layout_countdown_layout4 and lowers it
 * once per second, with every color attribute falling back to white. setLeftTime writes
 * TimeUtils.formatTimer's four parts into the cells. start() schedules a Timer that posts to a
 * Handler, whose countDown decrements the cells' text, borrowing from seconds up to days. Public
 * accessors expose the day view and the four value cells; a cell set through them becomes the one
 * the countdown reads and writes.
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

public class CountDownView4 extends LinearLayout {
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
    public CountDownView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    public CountDownView4(Context context, AttributeSet attrs) {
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
        // Values are read by position in the CountDownView styleable array; the int cast truncates
        // dimensions to whole pixels.
        viewBg = array.getColor(5, Color.parseColor("#FFFFFF"));
        cellBg = array.getColor(2, Color.parseColor("#FFFFFF"));
        cellTextColor = array.getColor(3, Color.parseColor("#FFFFFF"));
        textColor = array.getColor(0, Color.parseColor("#FFFFFF"));
        textSize = (int) array.getDimension(1, UIUtils.dp2px(getContext(), 18));
        cellTextSize = (int) array.getDimension(4, UIUtils.dp2px(getContext(), 12));
        array.recycle();
    }

    public TextView getDay() {
        return day;
    }

    /**
     * Only the field changes: the given view is not added to this layout, and setTextTime will
     * still toggle its visibility.
     */
    public void setDay(TextView day) {
        this.day = day;
    }

    public TextView getTvDay() {
        return tvDay;
    }

    public void setTvDay(TextView tvDay) {
        this.tvDay = tvDay;
    }

    public TextView getTvHour() {
        return tvHour;
    }

    /**
     * isCarry4Unit compares against this field by identity, so the view set here is the one that
     * wraps to 23 instead of 59.
     */
    public void setTvHour(TextView tvHour) {
        this.tvHour = tvHour;
    }

    public TextView getTvMinute() {
        return tvMinute;
    }

    public void setTvMinute(TextView tvMinute) {
        this.tvMinute = tvMinute;
    }

    public TextView getTvSecond() {
        return tvSecond;
    }

    public void setTvSecond(TextView tvSecond) {
        this.tvSecond = tvSecond;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_countdown_layout4, this);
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
        // Milliseconds to whole seconds, so 61999 becomes 61.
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
        // A running Timer makes start() do nothing, so ticks never double.
        if (timer == null) {
            timer = new Timer();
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
            // A cancelled Timer cannot be scheduled again, so clearing the field lets start()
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
        // VISIBLE is restored first, so a nonzero day part shows the day views again after an
        // earlier zero part hid them.
        tvDay.setVisibility(View.VISIBLE);
        day.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(s[0]) && "0".equals(s[0])) {
            tvDay.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }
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
        // countDown runs there and not on the Timer thread.
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 倒计时
     */
    private void countDown() {

        // From 0, 00, 00, 00 every cell borrows, the Timer stops and setTextTime(0) overwrites the
        // wrapped values; with any cell above zero, the chain stops at the first cell that does
        // not borrow.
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
        // Any text that is not a whole number makes Integer.valueOf throw NumberFormatException.
        int second = Integer.valueOf(tv.getText().toString());
        second -= 1;
        // Wraps to 59 (23 for the hour cell) and signals a borrow.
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
