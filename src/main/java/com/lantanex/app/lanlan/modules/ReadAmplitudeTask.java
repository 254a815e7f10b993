/*
 * Turns a file of 16-bit sample pairs into a list of integer loudness levels, one per pair, and
 * resolves the promise with that array, while any exception rejects it with code "-1".
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

class ReadAmplitudeTask implements Runnable {
    final AudioManagerModule module;
    final String filePath;
    final Promise promise;

    ReadAmplitudeTask(AudioManagerModule module, String path, Promise promise) {
        this.module = module;
        this.filePath = path;
        this.promise = promise;

    }

    @Override
    public void run() {
        ArrayList amplitudes = new ArrayList<Integer>();
        File file = new File(filePath);
        try {
            // DataInputStream reads big-endian shorts, so the samples are read in that byte order.
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // Each pass reads four bytes, and a file that ends in the middle of a pair makes
            // readShort throw, which lands in the catch.
            while (dis.available() > 0) {
                int db = 0;
                short left = dis.readShort();
                short right = dis.readShort();
                // Averages the absolute left and right values as a double.
                double amplitude = (Math.abs(left) + Math.abs(right) + 0.0) / 2;

                if (amplitude > 0) {
                    // The value is cut toward zero: left 1000 and right -3000 average 2000, and
                    // 20·log10(2000) ≈ 66.02 is stored as 66, while silence stays 0.
                    double l = 20 * Math.log10(amplitude);
                    db = (int) l;
                }

                amplitudes.add(db);

            }
            dis.close();
            WritableArray result = Arguments.createArray();
            // The list is raw, so each element is cast back to Integer before it is pushed.
            for (Object a : amplitudes) {
                result.pushInt((Integer) a);
            }
            this.promise.resolve(result);

        } catch (Exception e) {
            this.promise.reject("-1", e);
        }
    }
}
