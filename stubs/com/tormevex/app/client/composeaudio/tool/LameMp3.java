// Stand-in for the LAME JNI wrapper (com.tormevex.app.client.composeaudio.tool.LameMp3, libmp3lame in
// native code): the same static calls, handed on to jump3r (de.sciss:jump3r), the pure-Java LAME port
// from Maven Central, so the files written are real MP3 streams. One encoder at a time, as the JNI one.
package com.tormevex.app.client.composeaudio.tool;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameMp3 {
    private static LameEncoder encoder;
    private static int channels;
    private static byte[] pcm = new byte[0];

    /** inRate/ch: the PCM given; outRate: the MP3's rate; kbps: bit rate; quality: LAME's 0 (best) to 9. */
    public static synchronized void lameInit(int inRate, int ch, int outRate, int kbps, int quality) {
        channels = ch > 1 ? 2 : 1;
        AudioFormat source = new AudioFormat(inRate, 16, channels, true, false);
        encoder = new LameEncoder(source, kbps, LameEncoder.CHANNEL_MODE_AUTO, quality, false);
        if (outRate > 0) {
            encoder.setFormat(source, new AudioFormat(outRate, 16, channels, true, false));
        }
    }

    /** Encodes n samples per channel (r is ignored for mono); returns the MP3 bytes written to out. */
    public static synchronized int lameEncode(short[] l, short[] r, int n, byte[] out) {
        int size = n * channels * 2;
        if (pcm.length < size) {
            pcm = new byte[size];
        }
        int at = 0;
        for (int i = 0; i < n; i++) {
            at = put(l[i], at);
            if (channels == 2) {
                at = put(r[i], at);
            }
        }
        return encoder.encodeBuffer(pcm, 0, size, out);
    }

    private static int put(short sample, int at) {
        pcm[at] = (byte) sample;
        pcm[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }

    public static synchronized int lameFlush(byte[] out) {
        return encoder.encodeFinish(out);
    }

    public static synchronized void lameClose() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
