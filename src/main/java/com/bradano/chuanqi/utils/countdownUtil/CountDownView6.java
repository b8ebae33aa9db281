/*
 * A countdown widget that inflates a layout of day, hour, minute and second number fields plus
 * companion views, styles them from XML attributes, and ticks the shown time down once per second.
 * setLeftTime fills the fields from a millisecond amount. start launches a Timer whose background
 * task messages a Handler, so each countDown runs on the Handler's thread and decrements the text
 * in place, borrowing from the next larger unit when one wraps. The running time lives only in the
 * TextViews' text, so the fields must hold numbers before the first tick. The timer stops once
 * every unit has wrapped, or when stop is called.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.chuanqi.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView6 extends LinearLayout {

    private Context context;

    //背景
    private int viewBg;
    //item 背景
    private int cellBg;
    //文字颜色
    private int textColor;
    /**
     * These defaults are overwritten in initAttrs by the attribute values, which fall back to 12dp
     * converted to pixels.
     */
    private int textSize = 12;
    private int cellTextSize = 12;
    //文字颜色
    private int cellTextColor;


    /**
     * The tv-prefixed fields hold the numbers that countDown parses and rewrites each tick. Their
     * setters replace only the field reference, so later ticks write into the supplied view while
     * the inflated one stays in the layout.
     */
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvDay;

    private TextView hour;
    private TextView minute;
    private TextView day;


    public TextView getDay() {
        return day;
    }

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

    /**
     * Null whenever no countdown is running; start and stop use it as the running flag.
     */
    private Timer timer = null;
    /**
     * Kept so RefreshAttrs can obtain the same styled attributes again after construction.
     */
    private AttributeSet attrs;
    private int defStyleAttr;


    public int getTextSize() {
        return textSize;
    }

    /**
     * Only stores the value; views already sized in initView keep their size, since nothing
     * applies it again.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Delegates with defStyleAttr 0, so values come only from attrs and theme defaults.
     */
    public CountDownView6(Context context, AttributeSet attrs){
        this(context,attrs,0);
        this.context = context;
    }

    public CountDownView6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;

        // Attributes must be read before initView, which applies textSize and textColor to the
        // inflated views.
        initAttrs(attrs,defStyleAttr);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Values are read by position in the CountDownView styleable array, and each getter
        // returns its literal fallback when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyleAttr, 0);

        viewBg = typedArray.getColor(5, Color.parseColor("#ffffff"));
        cellBg = typedArray.getColor(2, Color.parseColor("#f4f4f4"));
        cellTextColor = typedArray.getColor(3, Color.parseColor("#646464"));
        textColor = typedArray.getColor(0, Color.parseColor("#b3b3b3"));
        // getDimension yields pixels, so the views later use COMPLEX_UNIT_PX to avoid scaling the
        // value a second time.
        textSize = (int) typedArray.getDimension(1, UIUtils.dp2px(getContext(), 12));
        cellTextSize = (int) typedArray.getDimension(4, UIUtils.dp2px(getContext(), 12));

        //回收TypedArray
        typedArray.recycle();
    }

    public void RefreshAttrs(){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyleAttr, 0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's children directly to this LinearLayout.
        View view = inflater.inflate(R.layout.layout_countdown_layout5, this);
        tvDay = view.findViewById(R.id.tv_day);
        day = view.findViewById(R.id.day);
        tvHour = view.findViewById(R.id.tv_hour);
        hour = view.findViewById(R.id.hour);
        tvMinute = view.findViewById(R.id.tv_minute);
        minute = view.findViewById(R.id.minute);
        tvSecond = view.findViewById(R.id.tv_second);


        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        day.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        minute.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        hour.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        initProperty();

    }

    /**
     * Only the hour and minute companion views get textColor; the others keep the layout's
     * colours.
     */
    private void initProperty() {

        hour.setTextColor(textColor);
        minute.setTextColor(textColor);
    }

    /**
     * Takes milliseconds. Zero or negative values return early and leave the display as it is;
     * otherwise whole seconds are passed on, e.g. 90061000 ms becomes 90061.
     */
    public void setLeftTime(long leftTime) {
        if (leftTime <= 0) return;
        long gameDuraiton = leftTime / 1000;
        long temp = gameDuraiton / 86400;
        long sencods = gameDuraiton - (temp * 60 * 60 * 24);
        long hour = sencods / (60 * 60);
        sencods = sencods - (hour * 60 * 60);
        sencods = sencods / 60;

        setTextTime(gameDuraiton);
    }

    /**
     * The null check keeps repeated calls from starting a second timer. The first tick fires at
     * once, so one second is taken off right after start.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts a message and
                    // leaves the view updates to the Handler's thread.
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the reference is cleared and start
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    private void setTextTime(long time) {
        // Index 0 is used as days, 1 as hours, 2 as minutes and 3 as seconds.
        String[] timeArr = TimeUtils.formatTimer(time);
        // Both day views are made visible on every call before the check, so a hide from an
        // earlier call does not linger.
        tvDay.setVisibility(VISIBLE);
        day.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(timeArr[0]) && timeArr[0] == "0"){
            tvDay.setVisibility(GONE);
            day.setVisibility(GONE);
        }
        tvDay.setText(timeArr[0]);
        tvHour.setText(timeArr[1]);
        tvMinute.setText(timeArr[2]);
        tvSecond.setText(timeArr[3]);
    }

    private void countDown() {
        boolean isEnd = false;
        // The && chain short-circuits, so a larger unit is decremented only when the one below it
        // wrapped. For 00:01:00, seconds go from 00 to 59 and report a wrap, and minutes go from
        // 01 to 00 without one, so hours and days are left untouched.
        isEnd = isCarry4Unit(tvSecond) &&
                   isCarry4Unit(tvMinute) &&
                   isCarry4Unit(tvHour) &&
                   isCarry4Unit(tvDay);
        // True only when all four units wrapped in the same tick, meaning the time ran past zero;
        // the display is then reset through setTextTime(0).
        if (isEnd) {
            stop();
            setTextTime(0);
            Log.d("CountDownView", "倒计时结束了");
        }
    }

    /*
    是否进位
    返回false为没有进位
     */
    private boolean isCarry4Unit(TextView tv) {
        // The text must parse as an int, or Integer.valueOf throws NumberFormatException. Going
        // below zero writes 23 for the hour field and 59 for any other, and reports a wrap; values
        // under 10 are zero-padded, e.g. "10" becomes "09".
        String strSecond = tv.getText().toString();
        int unit = Integer.valueOf(strSecond) ;
        unit -= 1;
        if (unit < 0) {
            tv.setText((tv == tvHour ? 23 : 59) + "");
            return true;
        } else {
            if (unit < 10) {
                String next = "" + unit;
                next = "0" + next;
                tv.setText(next + "");
            } else {
                tv.setText("" + unit + "");
            }
            return false;
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, and
     * countDown then runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    public int getCellTextColor() {
        return cellTextColor;
    }

    public void setCellTextColor(int cellTextColor) {
        this.cellTextColor = cellTextColor;
    }
}
