/*
 * Measures wall-clock intervals keyed by tag. start and stop record System.currentTimeMillis()
 * into two separate maps, and elapsed subtracts the two values and formats the result. A null or
 * empty tag always maps to "TAG", and calling start or stop again for a tag overwrites its earlier
 * timestamp.
 */
package com.lantanex.app.lanlan.helper;

import java.util.HashMap;
import java.util.Map;

public class TimeTracker {
    //时间点的key
    private Map<String,Long> startTimes;
    private Map<String,Long> endTimes;
    //默认TAG
    private static final String DEFAULT_TAG = "TAG";

    /**
     * These are the millisecond sizes of an hour, a minute and a second, used to split a
     * difference into units.
     */
    private final int HOUR_MS = 3600000 ;
    private final int MINUTE_MS = 60000 ;
    private final int SECOND_MS = 1000 ;

    //开始计时默认TAG
    public void start(){
        start(null);
    }

    //结束计时默认TAG
    public void stop(){
        stop(null);

    }
    //输出计时时间默认TAG
    public String elapsed(){
        return  elapsed(null);
    }

    //以tag为key标识，开始计时
    public void start(String tag){
        if (tag != null && tag.length() > 0){
            startTimes.put(tag, System.currentTimeMillis());return;
        }
        else startTimes.put(DEFAULT_TAG, System.currentTimeMillis());
    }

    //以tag为key标识，结束计时
    public void stop(String tag){
        if(tag != null && tag.length() >0) {endTimes.put(tag, System.currentTimeMillis());return;}
        else  endTimes.put(DEFAULT_TAG, System.currentTimeMillis());
    }

    //输出耗时（毫秒ms）
    public String elapsed(String tag){
        if (tag == null || tag.length() <= 0 ) tag  = DEFAULT_TAG;
        // Both start and stop must have been recorded for the tag. A missing entry yields null,
        // and unboxing it throws NullPointerException.
        long diff = endTimes.get(tag) - startTimes.get(tag);
        // Example: a diff of 3723456 gives 1 hour; the remainder 123456 gives 2 minutes; the
        // remainder 3456 gives 3 seconds and 456 ms. The result is formatted as "TAG:
        // 1小时2分3秒456毫秒".
        long hours = diff / HOUR_MS;
        long minutes = (diff % HOUR_MS) / MINUTE_MS;
        long seconds = ((diff % HOUR_MS) % MINUTE_MS) / SECOND_MS;
        long milliseconds = ((diff % HOUR_MS) % MINUTE_MS) % SECOND_MS;
        String strFormatElapsed = String.valueOf(hours) + "小时" + String.valueOf(minutes) + "分" +String.valueOf(seconds) +"秒"+String.valueOf(milliseconds)+"毫秒";
        return  tag + ": " + strFormatElapsed;
    }


    public TimeTracker(){
        // 初始化开始计时器和停止计时器
        startTimes = new HashMap<String, Long>();
        endTimes = new HashMap<String,Long>();
    }

}
