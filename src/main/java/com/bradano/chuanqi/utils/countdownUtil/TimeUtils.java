package com.bradano.chuanqi.utils.countdownUtil;

/** Splits a remaining time in seconds into the cells of the count-down views. */
public class TimeUtils {

    /** Days, hours, minutes and seconds, e.g. 90061 gives {"1", "01", "01", "01"}. */
    public static String[] formatTimer(long time) {
        return formatTimer(time, true);
    }

    /** As formatTimer(time); without days the hours cell counts all the hours. */
    public static String[] formatTimer(long time, boolean isShowDay) {
        // A negative time shows as all zeros.
        if (time < 0) time = 0;
        long day = time / 86400;
        // Without days the hours are not reduced mod 24: 90061 gives 25 hours and a day cell of
        // "0".
        long hour = isShowDay ? time % 86400 / 3600 : time / 3600;
        return new String[]{String.valueOf(isShowDay ? day : 0), two(hour), two(time % 3600 / 60), two(time % 60)};
    }

    /** Hours (all of them), minutes and seconds. */
    public static String[] formatTimer2(long time) {
        if (time < 0) time = 0;
        return new String[]{two(time / 3600), two(time % 3600 / 60), two(time % 60)};
    }

    private static String two(long v) {
        // Pads below 10 only; 100 hours or more shows all the digits.
        return v < 10 ? "0" + v : String.valueOf(v);
    }
}
