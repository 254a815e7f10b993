package com.tormevex.app.client.modules;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request body that streams from an InputStream. It can be written only once, because writeTo
 * consumes and closes the stream.
 */
class InputStreamRequestBody extends RequestBody {

    final MediaType mediaType;

    final InputStream stream;

    InputStreamRequestBody(MediaType mediaType, InputStream stream) {
        this.mediaType = mediaType;
        this.stream = stream;
    }

    @Override
    public long contentLength() {
        return -1;
    }


    @Override
    public MediaType contentType() {
        return this.mediaType;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(this.stream);
            sink.writeAll(source);
        } finally {
            // The source is closed even if the write fails, which also closes the wrapped stream.
            Util.closeQuietly(source);
        }
    }
}
