/*
 * Static helpers that format the current time, convert between epoch seconds or milliseconds and
 * formatted strings, and split a millisecond duration into days, hours, minutes and seconds. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between calls, and the default
 * time zone and locale apply throughout. Failure handling differs by helper: some return -1 or an
 * empty string, and stringToDate lets ParseException propagate. The time2dateStr family all run
 * the same day-first breakdown and differ only in which part they return.
 */
package com.bradano.chuanqi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTime {
    /**
     * Returns the current moment formatted as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime()
    {
        String format="yyyy-MM-dd HH:mm:ss";
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * The caller's pattern goes straight to SimpleDateFormat, so an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String getTime(String format){
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Whole seconds since the epoch, truncated by integer division, e.g. 1234567 ms becomes
     * "1234".
     */
    public static String getTimeTen(){
        return String.valueOf(System.currentTimeMillis() / 1000);
    }



    /**
     * Milliseconds since the epoch as a decimal string, the millisecond counterpart of getTimeTen.
     */
    public static String getTimeData(){
        return new Date().getTime() + "";
    }


    /**
     * Expects epoch seconds and formats to minute precision; null yields "", while non-numeric
     * text throws NumberFormatException from parseLong.
     */
    public static String Totime(String dataline){
        String formats = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf=new SimpleDateFormat(formats);
        if(dataline!=null){
            long le= Long.parseLong(dataline);

            Date date=new Date(le*1000);//10位,需要毫秒**1000
            return sdf.format(date);
        }else{
            return "";
        }

    }

    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Parse failures reach the caller as ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }
    //字符串转化时间戳（10位）
    public static long getStringToDate(String time) {
        // Returns -1 when the text does not match this pattern; otherwise the parsed milliseconds
        // are divided by 1000.
        SimpleDateFormat sdf= new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            date = sdf.parse(time);
        } catch(ParseException ex){
            return -1;
        }
        long ts = date.getTime()/1000;
        return ts;
    }
    //毫秒数转为“X小时X分钟”
    public static String getStringToDateDifference(String time){
        // Non-numeric input leaves the result as "". Hours are not capped at 24, so 90000000 ms
        // gives "25小时0分钟".
        String dateTime="";
        try {
             long d=Long.parseLong(time);
             long hour=d/(1000*60*60);//小时
             long minute=(d%(1000*60*60))/(1000*60);//分钟
             long second=((d%(1000*60*60))%(1000*60))/1000;//秒钟
            dateTime=hour+"小时"+minute+"分钟";
        }catch (NumberFormatException e){
        }
        return dateTime;
    }


    public static long getTimeDifference(String firstTime,String secondTime){
        // The result is end minus begin in milliseconds, so it is negative when secondTime is
        // earlier; a parse failure prints the trace and returns the initial -1.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//输入日期的格式
        long miles=-1;
        try{
            java.util.Date begin = df.parse(firstTime);
            java.util.Date end = df.parse(secondTime);
            miles = (end.getTime() - begin.getTime());//计算间隔多少毫秒

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miles;
    }

    //通过毫秒 获取 天 小时  分 秒
    public static String time2dateStr(long counttime){

        // Each unit is found by subtracting the larger units already taken, e.g. 90061000 ms gives
        // "1天1时1分1秒".
        long day = counttime/(1000 * 60 * 60 * 24);
        long hour = (counttime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
        long minute = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60)/(1000 * 60);
        long second = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60-minute*1000 * 60)/1000;


        return ""+day+"天"+hour+"时"+minute+"分"+second+"秒";
    }

    //通过毫秒 获取   小时和分和秒

    public static String time2dateStrHours(long counttime){

        // Returns only the hour left after whole days are removed, so it stays within 0 to 23 for
        // non-negative input; 90061000 ms gives "1".
        long day = counttime/(1000 * 60 * 60 * 24);
        long hour = (counttime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
        long minute = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60)/(1000 * 60);
        long second = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60-minute*1000 * 60)/1000;


        return ""+hour;
    }

    public static String time2dateStrMinutes(long counttime){

        // Returns the minute within the current hour, 0 to 59 for non-negative input.
        long day = counttime/(1000 * 60 * 60 * 24);
        long hour = (counttime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
        long minute = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60)/(1000 * 60);
        long second = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60-minute*1000 * 60)/1000;


        return ""+minute;
    }

    public static String time2dateStrSecond(long counttime){

        // Returns the seconds left after days, hours and minutes; leftover milliseconds are
        // dropped.
        long day = counttime/(1000 * 60 * 60 * 24);
        long hour = (counttime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
        long minute = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60)/(1000 * 60);
        long second = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60-minute*1000 * 60)/1000;


        return ""+second;
    }

    public static String time2dateStrDAY(long counttime){

        // Returns whole days only, with no upper bound.
        long day = counttime/(1000 * 60 * 60 * 24);
        long hour = (counttime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
        long minute = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60)/(1000 * 60);
        long second = (counttime-day*1000 * 60 * 60 * 24-hour*1000 * 60 * 60-minute*1000 * 60)/1000;

        return ""+day;
    }


    public static String time2dateStrandforStr(long counttime) {

        // Rebuilds seconds within the current day from hour, minute and second, so whole days are
        // dropped: 90061000 ms gives "3661", not "90061".
        long day = counttime / (1000 * 60 * 60 * 24);
        long hour = (counttime - day * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long minute = (counttime - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60) / (1000 * 60);
        long second = (counttime - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000;



        return String.valueOf(hour*60*60+minute*60+second);
    }


    /**
     * Adds num calendar days to a "yyyy-MM-dd" date; Calendar rolls over month and year ends, and
     * num may be negative. A parse failure is rethrown as RuntimeException, then caught below, so
     * the method returns "".
     */
    public static String addTime(String time,int num){
        String s = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, num);
            s = sdf.format(c.getTime());
        }catch (RuntimeException e){

        }
        return s;

    }


    public static void main(String[] args) throws ParseException {

        // Parses a fixed sample with the full pattern and shifts it fifteen days forward through
        // Calendar.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse("2019-6-02 11:05:51");

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH,+15);
        sdf.format(c.getTime());
    }






}
