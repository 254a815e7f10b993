package com.tormevex.app.client.composeaudio.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PcmUtil {

    /**
     * Mixes two 16-bit PCM samples into one and returns it as two bytes in the same byte order as
     * the input.
     */
    public static byte[] mixToBytes(byte sampleA0, byte sampleA1, byte sampleB0, byte sampleB1, boolean bigEndian) {
        short sampleA = bytesToShort(sampleA0, sampleA1, bigEndian);
        short sampleB = bytesToShort(sampleB0, sampleB1, bigEndian);
        byte[] bytes = new byte[2];
        // Each sample is halved before adding so the sum stays in short range, e.g. 32767/2 +
        // 32767/2 = 16383 + 16383 = 32766.
        writeShort((short)(sampleA / 2 + sampleB / 2), bytes, bigEndian);
        return bytes;
    }

    /**
     * Formats seconds as minutes and seconds, e.g. 125 gives "2′5″" and 45 gives "45″" with no
     * minute part.
     */
    public static String formatDuration(int totalSeconds) {
        String result = "";
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if(minutes != 0) {
            result = result + String.valueOf(minutes) + "′";
        }

        result = result + String.valueOf(seconds);
        result = result + "″";
        return result;
    }

    public static String currentTimeString() {
        long now = System.currentTimeMillis();
        return formatTime(now);
    }

    public static String formatTime(long time) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(time);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Same halving as mixToBytes, so the result can never overflow a short.
     */
    public static short averageSample(byte sampleA0, byte sampleA1, byte sampleB0, byte sampleB1, boolean bigEndian) {
        short sampleA = bytesToShort(sampleA0, sampleA1, bigEndian);
        short sampleB = bytesToShort(sampleB0, sampleB1, bigEndian);
        short average = (short)(sampleA / 2 + sampleB / 2);
        return average;
    }
    /**
     * Joins two bytes into one signed sample. Little-endian 0x34, 0x12 gives 0x1234. Masking with
     * 255 stops sign extension of the low byte.
     */
    public static short bytesToShort(byte first, byte second, boolean bigEndian) {
        return bigEndian ? (short)((short)((short)(first & 255 | 0) << 8) | (short)(second & 255)) : (short)((first & 255) | (short)((short)(second & 255 | 0) << 8));
    }
    /**
     * Weighted mix with automatic gain. The result and the updated gain are written into state, so
     * one state object must be carried across consecutive samples of a stream.
     */
    public static void mixWithGain(byte sampleA0, byte sampleA1, byte sampleB0, byte sampleB1, float weightA, float weightB, boolean bigEndian, GainSample state) {
        short sampleA = bytesToShort(sampleA0, sampleA1, bigEndian);
        short sampleB = bytesToShort(sampleB0, sampleB1, bigEndian);
        double gain = state.gain;
        double newGain = gain;
        // The float products are summed first and then scaled by the current gain. Truncation to
        // int happens before the clip check.
        int mixed = (int)((double)(sampleA * weightA + sampleB * weightB) * state.gain);
        // On clipping, lower the gain so the mixed value fits into a 16-bit sample
        if(mixed > 32767) {
            // For example, mixed = 40000 gives a gain of 32767/40000 ≈ 0.819, so the next sample
            // is scaled down.
            newGain = 32767.0D / (double)mixed;
            mixed = 32767;
        } else if(mixed < -32768) {
            // Both numerator and mixed are negative here, so the new gain is still positive and
            // below 1.
            newGain = -32768.0D / (double)mixed;
            mixed = -32768;
        }

        // Let a reduced gain recover slowly towards 1.0
        if(newGain < 1.0D) {
            // Each sample moves the gain 1/16 of the way back toward 1. From 0.819 it becomes
            // 0.819 + 0.181/16 ≈ 0.830.
            newGain += (1.0D - newGain) / 16.0D;
        }
        state.sample = (short)mixed;
        state.gain = newGain;
    }
    public static byte[] shortsToBytes(short[] samples, boolean bigEndian) {
        return shortsToBytes(samples, samples.length, bigEndian);
    }

    /**
     * Writes only the first count samples, with two bytes per sample. A count larger than the
     * array is capped to its length.
     */
    public static byte[] shortsToBytes(short[] samples, int count, boolean bigEndian) {
        if(count > samples.length) {
            count = samples.length;
        }
        byte[] bytes = new byte[count * 2];
        for(int index = 0; index < count; ++index) {
            short sample = samples[index];
            if(bigEndian) {
                bytes[index * 2 + 1] = (byte)(sample & 255);
                bytes[index * 2] = (byte)((short)(sample >> 8) & 255);
            } else {
                bytes[index * 2] = (byte)(sample & 255);
                bytes[index * 2 + 1] = (byte)((short)(sample >> 8) & 255);
            }
        }
        return bytes;
    }

    /**
     * Returns "" when the calling pid is not in the running-process list.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is iterated directly, so this assumes it returns a list and not
        // null.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                Log.e("查询进程出错",e.toString());
            }
        }
        return "";
    }

    public static int getColor2(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * out must have room for at least two bytes. Only indices 0 and 1 are written.
     */
    public static void writeShort(short value, byte[] out, boolean bigEndian) {
        if(bigEndian) {
            out[1] = (byte)(value & 255);
            out[0] = (byte)((short)(value >> 8) & 255);
        } else {
            out[0] = (byte)(value & 255);
            out[1] = (byte)((short)(value >> 8) & 255);
        }
    }
}
