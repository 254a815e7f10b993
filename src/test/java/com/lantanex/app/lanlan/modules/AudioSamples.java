package com.lantanex.app.lanlan.modules;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/** Tones as 16-bit little-endian PCM, a paced microphone for Robolectric's AudioRecord, and an MP3 reader (JLayer). */
public final class AudioSamples {
    private AudioSamples() {
    }

    public static byte[] tone(double hz, int rate, int channels, double seconds, double amplitude) {
        int frames = (int) (rate * seconds);
        ByteBuffer out = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            short s = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * hz * i / rate));
            for (int c = 0; c < channels; c++) {
                out.putShort(s);
            }
        }
        return out.array();
    }

    /**
     * The microphone for AudioRecord: a 44.1 kHz stereo tone delivered at the pace a real one would.
     * Robolectric's own ShadowAudioRecord sizes a 16-bit stereo buffer as if it were mono (22050 bytes,
     * not whole frames), which AudioRecord then refuses; a device gives whole frames, as this does.
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        static double hz = 440;
        long frame;

        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return 4 * rate / 10;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            int frames = size / 4;
            ByteBuffer out = ByteBuffer.wrap(data, offset, frames * 4).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < frames; i++, frame++) {
                short s = (short) (0.3 * 32767 * Math.sin(2 * Math.PI * hz * frame / 44100));
                out.putShort(s).putShort(s);
            }
            try {
                Thread.sleep(frames * 1000L / 44100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return frames * 4;
        }
    }

    /** Decoded MP3: rate, channels and the first channel's samples. */
    public static final class Decoded {
        public int rate;
        public int channels;
        public short[] left = new short[0];
        public int length;
    }

    public static Decoded decodeMp3(String path) throws Exception {
        Decoded d = new Decoded();
        try (InputStream in = new FileInputStream(path)) {
            Bitstream bits = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header h;
            while ((h = bits.readFrame()) != null) {
                SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(h, bits);
                d.rate = buf.getSampleFrequency();
                d.channels = buf.getChannelCount();
                int n = buf.getBufferLength() / d.channels;
                if (d.length + n > d.left.length) {
                    d.left = java.util.Arrays.copyOf(d.left, Math.max(2 * d.left.length, d.length + n));
                }
                for (int i = 0; i < n; i++) {
                    d.left[d.length++] = buf.getBuffer()[i * d.channels];
                }
                bits.closeFrame();
            }
        }
        return d;
    }

    /** Relative strength (0..~0.5·amplitude) of one frequency in samples [from, from+n) (Goertzel). */
    public static double level(short[] s, int from, int n, double hz, int rate) {
        double k = 2 * Math.cos(2 * Math.PI * hz / rate), a = 0, b = 0;
        for (int i = from; i < from + n; i++) {
            double c = s[i] / 32768.0 + k * a - b;
            b = a;
            a = c;
        }
        return Math.sqrt(a * a + b * b - k * a * b) / n;
    }

    public static byte[] read(String path) throws IOException {
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
    }
}
