/*
 * Holds shared date and time patterns as static SimpleDateFormat instances that callers use
 * directly for parsing or formatting.
 */
package com.ixraren.lockscreen.utils;

import java.text.SimpleDateFormat;

public class Formater {
    public static SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat DF2 = new SimpleDateFormat("yyyyMMdd");
    /**
     * DF3 and DF4 put spaces around each colon, so their output differs from plain HH:mm text.
     */
    public static SimpleDateFormat DF3 = new SimpleDateFormat("HH : mm : ss");
    public static SimpleDateFormat DF4 = new SimpleDateFormat("HH : mm");
    public static SimpleDateFormat DF5 = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat DF6 = new SimpleDateFormat("yyyy年MM月dd日  HH : mm");
}
