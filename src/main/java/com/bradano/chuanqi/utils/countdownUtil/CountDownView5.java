/*
 * Shows a days, hours, minutes and seconds countdown from layout_countdown_layout5 and lowers it
 * once per second until every cell reads zero. setLeftTime writes TimeUtils.formatTimer's four
 * parts into the cells. start() schedules a Timer that posts to a Handler, whose countDown first
 * checks for all zeros and otherwise decrements the cells, borrowing from seconds up to days.
 * Public accessors expose the day view and the four value cells that countDown parses and
 * rewrites.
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

public class CountDownView5 extends LinearLayout {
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
    public CountDownView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    public CountDownView5(Context context, AttributeSet attrs) {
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
        // Values are read by position in the CountDownView styleable array with literal fallbacks;
        // the int cast truncates dimensions to whole pixels.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyle, 0);
        viewBg = array.getColor(5, Color.parseColor("#FFFFFF"));
        cellBg = array.getColor(2, Color.parseColor("#F4F4F4"));
        cellTextColor = array.getColor(3, Color.parseColor("#646464"));
        textColor = array.getColor(0, Color.parseColor("#B3B3B3"));
        textSize = (int) array.getDimension(1, UIUtils.dp2px(getContext(), 18));
        cellTextSize = (int) array.getDimension(4, UIUtils.dp2px(getContext(), 12));
        array.recycle();
    }

    public TextView getDay() {
        return day;
    }

    public void setDay(TextView day) {
        this.day = day;
    }

    public TextView getTvDay() {
        return tvDay;
    }

    /**
     * The view set here is parsed last in countDown's chains and is hidden by setTextTime on a
     * zero day part.
     */
    public void setTvDay(TextView tvDay) {
        this.tvDay = tvDay;
    }

    public TextView getTvHour() {
        return tvHour;
    }

    /**
     * isCarry4Unit compares against this field by identity, so the view set here wraps to 23.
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
        View view = inflater.inflate(R.layout.layout_countdown_layout5, this);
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

        // Each unit ticks only after the smaller unit borrowed. The countdown stops once all four
        // cells read zero.
        if (isZero(tvSecond) && isZero(tvMinute) && isZero(tvHour) && isZero(tvDay)) {
            stop();
            Log.d("CountDownView", "倒计时结束了");
            return;
        }
        // From 1, 00, 00, 00, seconds and minutes wrap to 59, hours to 23 and the day drops to 00.
        // From 0, 00, 00, 01, seconds becomes 00, and the next tick's zero check stops the Timer
        // with every cell at zero.
        if (isCarry4Unit(tvSecond) && isCarry4Unit(tvMinute) && isCarry4Unit(tvHour) && isCarry4Unit(tvDay)) {
            stop();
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
        // Below zero, the cell wraps to 23 for hours or 59 otherwise and returns true to borrow
        // from the next unit.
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


    /**
     * "00" parses to 0 and counts as zero; text that is not a whole number throws
     * NumberFormatException.
     */
    private boolean isZero(TextView tv) {
        return Integer.valueOf(tv.getText().toString()) == 0;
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
