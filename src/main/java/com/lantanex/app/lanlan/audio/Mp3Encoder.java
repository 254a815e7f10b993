/*
 * Runs audio jobs on one shared background thread and mixes two PCM files into an MP3. The async
 * methods wrap their arguments in task objects and queue them on a static single-thread executor.
 * Queued jobs therefore run one at a time in submission order, each reporting through its
 * ComposeCallback on that thread. encodeMp3Sync reads both inputs in FRAME_BYTES chunks into
 * instance buffers, mixes them sample by sample with PcmUtil, passes the result to LameMp3 and
 * writes the encoded bytes. LameMp3 is initialized at the start of each call and closed at its
 * end. Because those buffers belong to the single instance, calls must not overlap.
 */
package com.lantanex.app.lanlan.audio;

import com.tormevex.app.client.composeaudio.tool.FileUtil;
import com.tormevex.app.client.composeaudio.tool.GainSample;
import com.tormevex.app.client.composeaudio.tool.LameMp3;
import com.tormevex.app.client.composeaudio.tool.PcmUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp3Encoder {

    private static Mp3Encoder instance;
    /**
     * Static and single-threaded: every task from the methods below shares this one thread, so a
     * long mix delays any conversion queued after it.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(
            new ComposeThreadFactory()
    );

    private Mp3Encoder() {
    }

    /**
     * Lazily creates the one instance, checking again inside the class lock so two first callers
     * do not both construct it.
     */
    public static Mp3Encoder getInstance() {
        if (instance == null) {
            synchronized (Mp3Encoder.class) {
                if (instance == null) {
                    instance = new Mp3Encoder();
                }
            }
        }
        return instance;
    }

    /**
     * shutdownNow interrupts running work and drops queued tasks, whose callbacks then never fire.
     * The executor is not rebuilt here, so later async calls are rejected by it.
     */
    public void shutdown() {
        executor.shutdownNow();
    }

    public void encodeMp3Async(String inputPath, String outputPath,
                               int sampleRate, int channelCount, int bitrate,
                               ComposeCallback callback) {
        executor.execute(new Mp3EncodeTask(
                        this,
                        inputPath,
                        outputPath,
                        sampleRate,
                        channelCount,
                        bitrate,
                        callback
                )
        );
    }

    // the task receives the two input paths and the two gains in swapped order
    public void mixToMp3Async(String firstPath, String secondPath, String outputPath,
                              int sampleRate, int bitrate, float leftGain, float rightGain,
                              ComposeCallback callback) {
        executor.execute(new MixEncodeTask(this, secondPath, firstPath, outputPath,
                sampleRate, bitrate, rightGain, leftGain, callback
        ));
    }

    public void convertAsync(String inputPath, String outputPath,
                             int sampleRate, int bitrate,
                             ComposeCallback callback) {
        executor.execute(new ConvertTask(this, inputPath, outputPath,
                sampleRate, bitrate, callback
        ));
    }


    /**
     * One chunk per read: 1764 bytes is 441 four-byte stereo frames or 882 two-byte mono samples.
     * That matches the lengths of leftPcm/rightPcm and monoPcm below.
     */
    static final int FRAME_BYTES = 1764;
    private byte[] inputBytes1 = new byte[FRAME_BYTES];
    private byte[] inputBytes2 = new byte[FRAME_BYTES];
    private byte[] mp3Buffer = new byte[9405];

    private short[] monoPcm = new short[FRAME_BYTES / 2];
    private short[] leftPcm = new short[FRAME_BYTES / 4];
    private short[] rightPcm = new short[FRAME_BYTES / 4];

    /**
     * Mixes two 16-bit PCM files and encodes the result into an MP3 at outputPath, returning true
     * unless an IOException occurs. A channelCount above 1 treats the bytes as interleaved stereo;
     * anything else is treated as mono. sampleRate, pcmSampleRate, bitrate and quality go to
     * lameInit unchanged.
     */
    public boolean encodeMp3Sync(String firstPath, String secondPath, String outputPath,
                                 int sampleRate, int channelCount, int pcmSampleRate, int bitrate,
                                 int quality, float leftGain, float rightGain
    ) {
        FileInputStream inputStream1 = FileUtil.openInputStream(firstPath);
        FileInputStream inputStream2 = FileUtil.openInputStream(secondPath);
        FileOutputStream fos = FileUtil.createFileOutputStream(outputPath);

        // Encoder state lives in LameMp3, not in this object, and is released by lameClose in the
        // finally block.
        LameMp3.lameInit(sampleRate, channelCount, pcmSampleRate, bitrate, quality);

        int readBytes1 = 0;
        int readBytes2 = 0;

        try {

            boolean bigEndian = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);

            // Reused holder: each mixWithGain call leaves its mixed value in sample, which is
            // copied out before the next call overwrites it.
            GainSample gainSample = new GainSample((short) 0, 1.0);

            // Short-circuit order matters: once the first file ends, the second is not read again.
            // The loop stops as soon as either read returns 0 or -1.
            while ((readBytes1 = inputStream1.read(inputBytes1)) > 0 &&
                    (readBytes2 = inputStream2.read(inputBytes2)) > 0
            ) {
                // Only the length both chunks share is mixed. For example, reads of 1764 and 1000
                // bytes mix 1000 bytes, which is 250 stereo frames or 500 mono samples.
                int readBytes = Math.min(readBytes1, readBytes2);

                int sampleCount = channelCount > 1 ? readBytes / 4 : readBytes / 2;

                for (int i = 0; i < sampleCount; i++) {
                    // Each 4-byte frame holds two 2-byte samples. For i = 2, bytes 8 and 9 from
                    // both files feed leftPcm[2], and bytes 10 and 11 feed rightPcm[2].
                    if (channelCount > 1){
                        PcmUtil.mixWithGain(
                                inputBytes1[i * 4],
                                inputBytes1[i * 4 + 1],
                                inputBytes2[i * 4],
                                inputBytes2[i * 4 + 1],
                                leftGain,
                                rightGain,
                                bigEndian,
                                gainSample
                        );
                        leftPcm[i] = gainSample.sample;
                        PcmUtil.mixWithGain(
                                inputBytes1[i * 4 + 2],
                                inputBytes1[i * 4 + 3],
                                inputBytes2[i * 4 + 2],
                                inputBytes2[i * 4 + 3],
                                leftGain,
                                rightGain,
                                bigEndian,
                                gainSample
                        );
                        rightPcm[i] = gainSample.sample;
                    } else {
                        PcmUtil.mixWithGain(
                                inputBytes1[i * 2],
                                inputBytes1[i * 2 + 1],
                                inputBytes2[i * 2],
                                inputBytes2[i * 2 + 1],
                                leftGain,
                                rightGain,
                                bigEndian,
                                gainSample
                        );
                        monoPcm[i] = gainSample.sample;
                    }
                }

                int wroteMp3 = 0;
                if (channelCount > 1){
                    wroteMp3 = LameMp3.lameEncode(leftPcm, rightPcm, sampleCount, mp3Buffer);
                }else{
                    // Mono passes the same buffer as both channels, so lameEncode still receives
                    // two arrays.
                    wroteMp3 = LameMp3.lameEncode(monoPcm, monoPcm, sampleCount, mp3Buffer);
                }
                // Only positive counts are written; a zero or negative result leaves the file
                // unchanged for this chunk.
                if (wroteMp3 > 0){
                    fos.write(mp3Buffer, 0, wroteMp3);
                }
            }

            // After the read loop, whatever lameFlush places in mp3Buffer is written too, so
            // output produced only at the end still reaches the file.
            int wroteMp3 = LameMp3.lameFlush(mp3Buffer);
            if(wroteMp3 > 0){
                fos.write(mp3Buffer, 0, wroteMp3);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes both inputs, the output and the encoder on the success path and after an
            // IOException alike.
            try {
                inputStream1.close();
                inputStream2.close();
                fos.close();
                LameMp3.lameClose();
            } catch (IOException e) {
            }
        }
    }
}
