/*
 * Converts between epoch-millisecond timestamps and formatted date strings, using SimpleDateFormat
 * with a pattern the caller supplies. The string overload parses its timestamp and delegates to
 * the long overload. formatTimeToLong goes the other way and returns -1 when it cannot produce a
 * value.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.text.TextUtils;

import decoder.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @ClassName: TimeUtil : 时间格式化工具类
 */
public class TimeUtil {

    public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = null;

    public static final String TIME_FORMAT_YYYY_MM_DD = null;

    static {
        StringDecoder.initFields(TimeUtil.class, 181);
    }

    /**
     * 格式化时间
     * @param timeStamp 时间戳
     * @param formatType 时间格式化的类型
     */
    public static String formatTime(long timeStamp, String formatType) {

        // A negative timestamp or an empty pattern returns a decoded fallback string instead of a
        // formatted date.
        if (timeStamp < 0 || TextUtils.isEmpty(formatType)) {
            return StringDecoder.decode(10631);
        }

        // A new formatter is created on every call and uses the default locale and time zone, so a
        // timestamp of 0 formats as the epoch in the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        Date date = new Date(timeStamp);
        return sdf.format(date);
    }

    public static String formatTime(String timeStamp, String formatType) {

        if (TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(formatType)) {
            return StringDecoder.decode(10632);
        }

        // A non-numeric string throws NumberFormatException, which is not caught here.
        Long tmpLong = Long.parseLong(timeStamp);
        return formatTime(tmpLong.longValue(), formatType);
    }

    public static long formatTimeToLong(String  timeStamp , String formatType){
        // The result stays -1 for null or empty input and for text that does not parse. An invalid
        // pattern throws IllegalArgumentException, which is not caught.
        long getDate = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatType);
            if(timeStamp!=null&&!TextUtils.isEmpty(timeStamp)) {
                Date dates = sdf.parse(timeStamp);
                getDate =dates.getTime();
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return getDate;
    }
}
