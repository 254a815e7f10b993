// Stand-in for React Native (com.facebook.react.modules.network): RequestBody that reports bytes written.
package com.facebook.react.modules.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
  private final RequestBody mRequestBody;
  private final ProgressListener mProgressListener;
  private long mContentLength = 0L;

  public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
    mRequestBody = requestBody;
    mProgressListener = progressListener;
  }

  @Override
  public MediaType contentType() {
    return mRequestBody.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    if (mContentLength == 0) {
      mContentLength = mRequestBody.contentLength();
    }
    return mContentLength;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    BufferedSink sinkWrapper = Okio.buffer(outputStreamSink(sink));
    // contentLength first, so the progress updates can use it.
    contentLength();
    mRequestBody.writeTo(sinkWrapper);
    sinkWrapper.flush();
  }

  private Sink outputStreamSink(BufferedSink sink) {
    return Okio.sink(
        new FilterOutputStream(sink.outputStream()) {
          private long mCount;

          @Override
          public void write(byte[] data, int offset, int byteCount) throws IOException {
            out.write(data, offset, byteCount);
            mCount += byteCount;
            sendProgressUpdate();
          }

          @Override
          public void write(int data) throws IOException {
            out.write(data);
            mCount++;
            sendProgressUpdate();
          }

          private void sendProgressUpdate() throws IOException {
            long contentLength = contentLength();
            mProgressListener.onProgress(mCount, contentLength, mCount == contentLength);
          }
        });
  }
}
