/*
 * Converts audio files through one lazily created shared instance whose preallocated byte and
 * short arrays are reused by every call. encodeMp3File streams a raw 16-bit PCM file through
 * LameMp3 in 1024-byte chunks, calling lameInit, then lameEncode per chunk, then lameFlush and
 * lameClose. resampleAudioFile decodes the first audio track of a media file with MediaExtractor
 * and MediaCodec and writes the decoded PCM between the given start and end seconds to the output
 * path. On the way it reshapes channels and sample width through convertPcm and its static
 * helpers. If the track's sample rate differs from the requested one, resampleFile then rewrites
 * that PCM file in place, while decodeToPcm grows pcmBuffer and resampleBuffer as larger decoder
 * output arrives.
 */
package com.lantanex.app.lanlan.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tormevex.app.client.composeaudio.tool.FileUtil;
import com.tormevex.app.client.composeaudio.tool.LameMp3;
import com.tormevex.app.client.composeaudio.tool.PcmUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioMixer {
    /**
     * Chunk size in bytes for reading PCM in encodeMp3File and the starting size of pcmBuffer and
     * resampleBuffer; the sample arrays are sized from it so one full chunk fits: 512 mono
     * samples, or 256 samples per stereo channel.
     */
    static final int BUFFER_SIZE = 1024;
    private byte[] inputBuffer = null;
    private byte[] encodedBuffer = null;
    private short[] monoSamples = null;
    private short[] leftSamples = null;
    private short[] rightSamples = null;
    private static byte[] pairScratch = new byte[2];
    private static AudioMixer INSTANCE = null;
    private byte[] pcmBuffer = null;
    private byte[] resampleBuffer = null;
    private byte[] spareBuffer = null;
    /**
     * Passed to MediaCodec's dequeue calls, which take microseconds, so each wait lasts at most
     * 1000 µs.
     */
    static final long TIMEOUT_MS = 1000;

    private AudioMixer() {
        this.inputBuffer = new byte[BUFFER_SIZE];
        // Sized as 7200 plus 1.25 times the chunk size, 7200 + 1024 * 30 / 24 = 8480 bytes; this
        // array is the output handed to lameEncode and lameFlush.
        this.encodedBuffer = new byte[7200 + ((BUFFER_SIZE * 30) / 24)];
        this.monoSamples = new short[BUFFER_SIZE / 2];
        this.leftSamples = new short[BUFFER_SIZE / 4];
        this.rightSamples = new short[BUFFER_SIZE / 4];
        this.pcmBuffer = new byte[BUFFER_SIZE];
        this.resampleBuffer = new byte[BUFFER_SIZE];
        this.spareBuffer = new byte[BUFFER_SIZE];
    }

    /**
     * The null check is repeated under the class lock so that a caller which waited on the lock
     * returns the instance made by the caller before it instead of making another.
     */
    public static AudioMixer getInstance() {
        if (INSTANCE == null) {
            synchronized (AudioMixer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AudioMixer();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * inSampleRate, numChannels, outSampleRate, bitRate and mode go unchanged to LameMp3.lameInit;
     * returns false when reading, encoding or writing throws, and the partly written output file
     * is left in place.
     */
    public boolean encodeMp3File(String inPath, String outPutPath, int inSampleRate, int numChannels, int outSampleRate, int bitRate, int mode) {
        boolean finish = true;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        fileInputStream = FileUtil.openInputStream(inPath);
        fileOutputStream = FileUtil.createFileOutputStream(outPutPath);
        LameMp3.lameInit(inSampleRate, numChannels, outSampleRate, bitRate, mode);
        byte[] buffer = inputBuffer;
        byte[] mp3buf = encodedBuffer;
        try {
            // The native byte order is passed to PcmUtil.bytesToShort for every sample.
            boolean isBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
            int bytesRead = 0;
            int bytesToEncode = 0;
            while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                // 16-bit samples: 4 bytes per stereo frame, 2 per mono frame
                if (numChannels > 1) {
                    // bytesToEncode is a frame count: a full 1024-byte read gives 256 stereo
                    // frames or 512 mono samples, and a 1022-byte stereo read gives 255 frames
                    // with its last 2 bytes not encoded.
                    bytesToEncode = bytesRead / 4;
                } else {
                    bytesToEncode = bytesRead / 2;
                }
                for (int i = 0; i < bytesToEncode; i++) {
                    if (numChannels > 1) {
                        // Bytes 0-1 of each 4-byte frame become the left sample and bytes 2-3 the
                        // right one.
                        leftSamples[i] = PcmUtil.bytesToShort(buffer[4 * i], buffer[4 * i + 1], isBigEndian);
                        rightSamples[i] = PcmUtil.bytesToShort(buffer[4 * i + 2], buffer[4 * i + 3], isBigEndian);
                    } else {
                        monoSamples[i] = PcmUtil.bytesToShort(buffer[2 * i], buffer[2 * i + 1], isBigEndian);
                    }
                }
                int bytesEncoded = 0;
                if (numChannels > 1) {
                    bytesEncoded = LameMp3.lameEncode(leftSamples, rightSamples, bytesToEncode, mp3buf);
                } else {
                    // Mono input sends the same array as both channels.
                    bytesEncoded = LameMp3.lameEncode(monoSamples, monoSamples, bytesToEncode, mp3buf);
                }
                // Only a positive count is written; zero or negative results add nothing to the
                // file.
                if (bytesEncoded > 0) {
                    fileOutputStream.write(mp3buf, 0, bytesEncoded);
                }
            }
            // lameFlush is called once after the read loop ends, and any bytes it reports are
            // appended like a normal chunk.
            int outputMp3buf = LameMp3.lameFlush(mp3buf);
            if (outputMp3buf > 0) {
                fileOutputStream.write(mp3buf, 0, outputMp3buf);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish = false;
        } finally {
            // Close failures are ignored and leave the returned flag as it was.
            try {
                fileInputStream.close();
                fileOutputStream.close();
                LameMp3.lameClose();
            } catch (IOException e2) {
            }
        }
        return finish;
    }

    /**
     * Reads bit-width in bits and divides by 8, defaulting to 2 when the key is absent; any result
     * other than 1, 2 or 4 also gives 2, so 24 bits (3 bytes) is handled as 2.
     */
    private static int getBytesPerSample(MediaFormat format) {
        int bytes = format.containsKey("bit-width") ? format.getInteger("bit-width") / 8 : 2;
        if (bytes != 1 && bytes != 2 && bytes != 4) {
            return 2;
        }
        return bytes;
    }

    // Converts PCM between channel counts and sample widths; returns the number of bytes written to dst.
    private static int convertPcm(int srcChannels, int srcBytes, int dstChannels, int dstBytes, int srcSamples, byte[] src, byte[] dst) {
        int i;
        // Only three source layouts are reshaped: mono 1-byte, stereo 2-byte and mono 2-byte; any
        // other returns 0, so decodeToPcm writes nothing for that chunk. There srcBytes is bytes
        // per sample and dstBytes is bytes per output frame, such as 4 for 16-bit stereo.
        if (srcChannels == dstChannels && srcBytes == dstBytes) {
            int size = dstBytes * srcSamples;
            for (i = 0; i < size; i++) {
                dst[i] = src[i];
            }
            return size;
        } else if (srcChannels == 1 && srcBytes == 1) {
            return padPcm(dstChannels, dstBytes, srcSamples, src, dst);
        } else {
            if (srcChannels == 2 && srcBytes == 2) {
                return narrowPcm(dstChannels, dstBytes, srcSamples, src, dst);
            }
            if (srcChannels == 1 && srcBytes == 2) {
                return widenChannelPair(dstChannels, dstBytes, srcSamples, src, dst);
            }
            return 0;
        }
    }

    /**
     * Reshapes 16-bit stereo input where frameCount counts 2-byte samples, not frames; returns the
     * bytes written, or 0 for a target it does not handle.
     */
    private static int narrowPcm(int dstChannels, int dstBytes, int frameCount, byte[] src, byte[] dst) {
        int dstLength;
        int srcIdx;
        if (dstChannels == 1 && dstBytes == 1) {
            dstLength = dstBytes * frameCount;
            srcIdx = 0;
            while (srcIdx < frameCount) {
                // Keeps byte 2i of each 2-byte sample, so frameCount 4 gives 4 bytes.
                dst[srcIdx] = src[srcIdx * 2];
                srcIdx++;
            }
            return dstLength;
        } else if (dstChannels == 1 && dstBytes == 2) {
            // Keeps the first 2-byte sample of each 4-byte frame: 4096 decoded bytes give
            // frameCount 2048, which is 1024 frames and 2048 output bytes.
            dstLength = dstBytes * (frameCount / 2);
            srcIdx = 0;
            while (srcIdx < frameCount / 2) {
                dst[srcIdx * 2] = src[srcIdx * 4];
                dst[(srcIdx * 2) + 1] = src[(srcIdx * 4) + 1];
                srcIdx++;
            }
            return dstLength;
        } else if (dstChannels != 2 || dstBytes != 4) {
            return 0;
        } else {
            dstLength = dstBytes * frameCount;
            srcIdx = 0;
            while (srcIdx < frameCount) {
                // Each 2-byte sample is spread over 4 bytes with zeros in the second and fourth,
                // so frameCount 4 gives 16 bytes.
                dst[srcIdx * 4] = src[srcIdx * 2];
                dst[(srcIdx * 4) + 1] = (byte) 0;
                dst[(srcIdx * 4) + 2] = src[(srcIdx * 2) + 1];
                dst[(srcIdx * 4) + 3] = (byte) 0;
                srcIdx++;
            }
            return dstLength;
        }
    }

    /**
     * Turns mono 16-bit input into stereo by writing each 2-byte sample into both halves of a
     * 4-byte frame, so 3 samples give 12 bytes; every target other than 2 channels with 4 bytes
     * per frame returns 0.
     */
    private static int widenChannelPair(int dstChannels, int dstBytes, int frameCount, byte[] src, byte[] dst) {
        if (dstChannels == 1 && dstBytes == 1) {
            return 0;
        }
        if (dstChannels == 1 && dstBytes == 2) {
            return 0;
        }
        if (dstChannels != 2 || dstBytes != 4) {
            return 0;
        }
        int dstLength = dstBytes * frameCount;
        for (int idx = 0; idx < frameCount; idx++) {
            dst[idx * 4] = src[idx * 2];
            dst[(idx * 4) + 1] = src[(idx * 2) + 1];
            dst[(idx * 4) + 2] = src[idx * 2];
            dst[(idx * 4) + 3] = src[(idx * 2) + 1];
        }
        return dstLength;
    }

    /**
     * Expands 8-bit mono input: each source byte is followed by one zero byte for either 2-byte
     * target, so 100 bytes give 200, or by three zero bytes for the 2-channel 4-byte target, so
     * 100 bytes give 400; other targets return 0.
     */
    private static int padPcm(int dstChannels, int dstBytes, int frameCount, byte[] src, byte[] dst) {
        int dstLength;
        int idx;
        if (dstChannels == 2 && dstBytes == 2) {
            dstLength = dstBytes * frameCount;
            for (idx = 0; idx < frameCount; idx++) {
                dst[idx * 2] = src[idx];
                dst[(idx * 2) + 1] = (byte) 0;
            }
            return dstLength;
        } else if (dstChannels == 1 && dstBytes == 2) {
            dstLength = dstBytes * frameCount;
            for (idx = 0; idx < frameCount; idx++) {
                dst[idx * 2] = src[idx];
                dst[(idx * 2) + 1] = (byte) 0;
            }
            return dstLength;
        } else if (dstChannels != 2 || dstBytes != 4) {
            return 0;
        } else {
            dstLength = dstBytes * frameCount;
            for (idx = 0; idx < frameCount; idx++) {
                dst[idx * 4] = src[idx];
                dst[(idx * 4) + 1] = (byte) 0;
                dst[(idx * 4) + 2] = (byte) 0;
                dst[(idx * 4) + 3] = (byte) 0;
            }
            return dstLength;
        }
    }

    /**
     * length is a byte count in src and the return value is the byte count written to dst; a
     * target of other than 1 or 2 channels returns length without touching dst.
     */
    private static int downmixPcm(int srcChannels, int srcBytes, int dstChannels, byte[] src, int length, byte[] dst, boolean bigEndian) {
        if (dstChannels != 1 && dstChannels != 2) {
            return length;
        }
        if (srcChannels == 1 && srcBytes == 2) {
            // Mono 16-bit source doubles in size: for 1 channel each byte is written twice in a
            // row, for 2 channels each 2-byte pair is written twice, so 6 bytes become 12.
            int dstSize = length * 2;
            if (dstChannels == 1) {
                for (int i = 0; i < length; i++) {
                    byte value = src[i];
                    dst[i * 2] = value;
                    dst[(i * 2) + 1] = value;
                }
            } else if (dstChannels == 2) {
                for (int i = 0; i < length; i += 2) {
                    byte leftLow = src[i];
                    byte leftHigh = src[i + 1];
                    dst[i * 2] = leftLow;
                    dst[(i * 2) + 1] = leftHigh;
                    dst[(i * 2) + 2] = leftLow;
                    dst[(i * 2) + 3] = leftHigh;
                }
            }
            return dstSize;
        } else if (srcChannels != 2 || srcBytes != 1) {
            for (int i = 0; i < length; i++) {
                dst[i] = src[i];
            }
            return length;
        } else {
            // Stereo 8-bit source halves in size; for a mono target each even i below length/2
            // sums signed bytes 2i and 2i+1 and shifts right by one, so 100 and 50 give 75, and -3
            // and 0 give -2 because the shift rounds down.
            int dstSize = length / 2;
            short left;
            short right;
            if (dstChannels == 1) {
                for (int i = 0; i < dstSize; i += 2) {
                    left = (short) src[i * 2];
                    right = (short) src[(i * 2) + 1];
                    dst[i] = (byte) (((short) (left + right)) >> 1);
                }
            } else if (dstChannels == 2) {
                for (int i = 0; i < dstSize; i += 2) {
                    // Four bytes starting at 2i go to PcmUtil.mixToBytes, and the two bytes it
                    // returns are stored at i and i+1.
                    byte[] leftHigh = PcmUtil.mixToBytes(src[i * 2], src[(i * 2) + 1], src[(i * 2) + 2], src[(i * 2) + 3], bigEndian);
                    dst[i] = leftHigh[0];
                    dst[i + 1] = leftHigh[1];
                }
            }
            return dstSize;
        }
    }

    /**
     * startTime and endTime are in seconds and outBytesPerSample is bytes per output frame,
     * channels times sample width; any exception, such as an unreadable source or failed codec
     * setup, returns false.
     */
    public boolean resampleAudioFile(String path, String outpath, int startTime, int endTime, int outChannels, int outBytesPerSample, int outSampleRate) {
        boolean finish = true;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            MediaFormat mediaFormat = null;
            String mime = null;
            int trackCount = extractor.getTrackCount();
            // The first track whose mime begins with audio/ is selected, and mediaFormat keeps
            // that track's format for the decoder and for the sample-rate check.
            for (int i = 0; i < trackCount; i++) {
                mediaFormat = extractor.getTrackFormat(i);
                mime = mediaFormat.getString("mime");
                if (mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            // A track reported as audio/ffmpeg is relabelled audio/mpeg both locally and in the
            // format, so the decoder is created and configured for that type.
            if (mime.equals("audio/ffmpeg")) {
                mime = "audio/mpeg";
                mediaFormat.setString("mime", "audio/mpeg");
            }
            MediaCodec codec = MediaCodec.createDecoderByType(mime);
            // No surface, no crypto and flag 0 set the codec up as a plain decoder.
            codec.configure(mediaFormat, null, null, 0);
            decodeToPcm(extractor, codec, mediaFormat, outpath, startTime, endTime, outChannels, outBytesPerSample);
            // The rate comes from the extractor's track format; a 44100 source with outSampleRate
            // 16000 goes through resampleFile, while equal rates leave the PCM file as decodeToPcm
            // wrote it.
            int srcRate = mediaFormat.getInteger("sample-rate");
            if (srcRate != outSampleRate) {
                return resampleFile(srcRate, outSampleRate, outBytesPerSample, outpath);
            }
            return true;
        } catch (Exception e) {
            finish = false;
        }
        return finish;
    }

    /**
     * Feeds compressed samples into the codec and drains decoded PCM in one loop until the codec
     * signals end of stream, the stop time is passed or the codec throws IllegalStateException; it
     * then stops and releases both codec and extractor, so neither can be used afterwards.
     */
    private void decodeToPcm(MediaExtractor extractor, MediaCodec codec, MediaFormat mediaFormat, String outPath, int startTime, int endTime, int outChannels, int outBytesPerSample) {
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        int readSampleByteSize = 0;
        long presentationTime = 0;
        // channelCount and bytesPerSample start from the track format and are replaced whenever
        // the decoder reports a new output format.
        int channelCount = mediaFormat.getInteger("channel-count");
        // start and end are given in seconds, sample times are in microseconds
        long timeUsStart = (long) startTime * 1000 * 1000;
        // endTime 5 becomes 5,000,000; the long cast keeps the multiplication from overflowing
        // int.
        long timeUsStop = (long) endTime * 1000 * 1000;
        codec.getOutputFormat();
        int bytesPerSample = getBytesPerSample(mediaFormat);
        codec.start();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        BufferedOutputStream outputStream = FileUtil.createOutputStream(outPath);
        while (!sawOutputEOS) {
            try {
                // Once end of input is queued, no more input buffers are requested and the loop
                // only drains output.
                int index = sawInputEOS ? -1 : codec.dequeueInputBuffer(TIMEOUT_MS);
                if (index >= 0) {
                    readSampleByteSize = extractor.readSampleData(inputBuffers[index], 0);
                    // A negative read marks end of input; an empty buffer is still queued so the
                    // end-of-stream flag reaches the decoder.
                    if (readSampleByteSize < 0) {
                        sawInputEOS = true;
                        readSampleByteSize = 0;
                    } else {
                        // presentationTime holds the time of the latest queued input sample, and
                        // that value, not the output buffer's own time, decides trimming below.
                        presentationTime = extractor.getSampleTime();
                    }
                    int flags = 0;
                    if (sawInputEOS) {
                        // BUFFER_FLAG_END_OF_STREAM
                        flags = 4;
                    }
                    codec.queueInputBuffer(index, 0, readSampleByteSize, presentationTime, flags);
                    if (!sawInputEOS) {
                        // The extractor advances only after a real sample was queued, so each
                        // sample is read once.
                        extractor.advance();
                    }
                }
                index = codec.dequeueOutputBuffer(info, TIMEOUT_MS);
                if (index < 0) {
                    switch (index) {
                        case -3:
                            // INFO_OUTPUT_BUFFERS_CHANGED
                            outputBuffers = codec.getOutputBuffers();
                            break;
                        case -2:
                            // INFO_OUTPUT_FORMAT_CHANGED
                            channelCount = codec.getOutputFormat().getInteger("channel-count");
                            bytesPerSample = getBytesPerSample(codec.getOutputFormat());
                            break;
                        default:
                            break;
                    }
                } else {
                    // The info.size bytes are copied into pcmBuffer, grown when too small, and the
                    // buffer is handed back to the codec before any conversion or writing.
                    ByteBuffer outputBuffer = outputBuffers[index];
                    int audioSize = info.size;
                    if (this.pcmBuffer.length < audioSize) {
                        this.pcmBuffer = new byte[audioSize];
                    }
                    outputBuffer.get(this.pcmBuffer, 0, audioSize);
                    outputBuffer.clear();
                    codec.releaseOutputBuffer(index, false);
                    // The end-of-stream flag is checked after the copy, so the last buffer's bytes
                    // are still written below before the loop ends.
                    if ((info.flags & 4) != 0) {
                        sawOutputEOS = true;
                    }
                    if (audioSize > 0 && outputStream != null) {
                        // Chunks before the start time are dropped, and continue also skips the
                        // stop check for them.
                        if (presentationTime >= timeUsStart) {
                            byte[] data = this.pcmBuffer;
                            // Conversion is skipped when channels match and width times channels
                            // equals outBytesPerSample, such as 16-bit stereo with 4; otherwise
                            // 4096 bytes of 16-bit stereo with 1 channel and 2 bytes requested
                            // give requiredSize (4096 / 2) * 2 = 4096 and convertPcm writes 2048
                            // bytes of left-channel samples.
                            if (!(channelCount == outChannels && bytesPerSample * channelCount == outBytesPerSample)) {
                                int requiredSize = (audioSize / bytesPerSample) * outBytesPerSample;
                                if (this.resampleBuffer.length < requiredSize) {
                                    this.resampleBuffer = new byte[requiredSize];
                                }
                                audioSize = convertPcm(channelCount, bytesPerSample, outChannels, outBytesPerSample, audioSize / bytesPerSample, data, this.resampleBuffer);
                                data = this.resampleBuffer;
                            }
                            try {
                                // A failed write is printed and skipped, and decoding goes on with
                                // the next buffer.
                                outputStream.write(data, 0, audioSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            continue;
                        }
                    }
                    // The chunk that crosses the stop time is written before the loop ends.
                    if (presentationTime > timeUsStop) {
                        break;
                    }
                }
            } catch (IllegalStateException e2) {
                // The codec can no longer be used, so decoding stops.
                e2.printStackTrace();
                break;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        if (codec != null) {
            codec.stop();
            codec.release();
        }
        if (extractor != null) {
            extractor.release();
        }
    }

    /**
     * Writes through a temporary file named path plus new and then renames it onto path with
     * FileUtil, replacing the PCM at path on success; only an IOException returns false, and other
     * exceptions reach the caller.
     */
    private static boolean resampleFile(int inRate, int outRate, int bytesPerSample, String path) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            String path_new = path + "new";
            is = new FileInputStream(new File(path));
            os = new FileOutputStream(new File(path_new));
            // The constructed object is not kept, and both streams are closed once the constructor
            // returns; bytesPerSample / 2 gives 2 for 4-byte frames and 1 for 2-byte frames.
            new n.a.a.a.a.a_2(is, os, inRate, outRate, 2, 2, bytesPerSample / 2, Integer.MAX_VALUE, 0.0d, 0, true);
            // Closing again in the finally block has no effect after these closes, and matters
            // only when an exception skips them.
            is.close();
            os.close();
            FileUtil.renameFile(path_new, path);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e2) {
            }
        }
    }
}
