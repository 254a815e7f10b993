// Stand-in for the SSRC sample-rate converter (Java port of Shibata's SSRC; obfuscated here as
// n.a.a.a.a.a_2), which is not served on Maven Central: a small working resampler with the same
// constructor, which converts the whole stream while it is built. Interleaved little-endian signed PCM
// (1-byte samples unsigned) of nch channels, linear interpolation between neighbouring frames; att is
// the attenuation in dB; dither is not applied; twopass keeps the output within the sample range.
package n.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    public a_2(InputStream in, OutputStream out, int sfrq, int dfrq, int bps, int dbps, int nch, int length,
               double att, int dither, boolean twopass) throws IOException {
        double gain = Math.pow(10, -att / 20);
        int inFrameBytes = bps * nch;
        byte[] frame = new byte[inFrameBytes];
        double[] prev = new double[nch];
        double[] next = new double[nch];
        long left = length;
        boolean more = readFrame(in, frame, bps, nch, prev, left);
        left -= inFrameBytes;
        if (!more) {
            return;
        }
        boolean haveNext = left >= inFrameBytes && readFrame(in, frame, bps, nch, next, left);
        left -= inFrameBytes;
        long inIndex = 0;
        byte[] outFrame = new byte[dbps * nch];
        for (long k = 0; ; k++) {
            double pos = (double) k * sfrq / dfrq;
            while (pos >= inIndex + 1) {
                if (!haveNext) {
                    return;
                }
                System.arraycopy(next, 0, prev, 0, nch);
                inIndex++;
                haveNext = left >= inFrameBytes && readFrame(in, frame, bps, nch, next, left);
                left -= inFrameBytes;
            }
            double t = pos - inIndex;
            for (int c = 0; c < nch; c++) {
                double v = haveNext ? prev[c] + (next[c] - prev[c]) * t : prev[c];
                write(v * gain, dbps, outFrame, c * dbps);
            }
            out.write(outFrame);
        }
    }

    private static boolean readFrame(InputStream in, byte[] frame, int bps, int nch, double[] to, long left)
            throws IOException {
        if (left < frame.length) {
            return false;
        }
        int got = 0;
        while (got < frame.length) {
            int n = in.read(frame, got, frame.length - got);
            if (n < 0) {
                return false;
            }
            got += n;
        }
        for (int c = 0; c < nch; c++) {
            long v = 0;
            for (int b = bps - 1; b >= 0; b--) {
                v = (v << 8) | (frame[c * bps + b] & 0xff);
            }
            to[c] = bps == 1 ? v - 128 : (v << (64 - 8 * bps)) >> (64 - 8 * bps);
            to[c] /= 1L << (8 * bps - 1);
        }
        return true;
    }

    private static void write(double v, int dbps, byte[] out, int at) {
        long max = (1L << (8 * dbps - 1)) - 1;
        long s = Math.round(v * (max + 1));
        s = Math.max(-max - 1, Math.min(max, s));
        if (dbps == 1) {
            s += 128;
        }
        for (int b = 0; b < dbps; b++) {
            out[at + b] = (byte) (s >> (8 * b));
        }
    }
}
