package com.tormevex.app.client.modules;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.logging.FLog;
import com.facebook.react.modules.network.ProgressListener;
import com.facebook.react.modules.network.ProgressRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;

class RequestBodyHelper {

    private static final String GZIP_ENCODING = "gzip";

    @Nullable
    public static InputStream openContentStream(Context context, String uri) {
        try {
            Uri contentUri = Uri.parse(uri);
            return context.getContentResolver().openInputStream(contentUri);
        } catch (Exception e) {
            FLog.e("ReactNative", "Could not retrieve file for contentUri " + uri, e);
            return null;
        }
    }

    /**
     * Returns true if gzip is specified as the Encoding.
     */
    public static boolean isGzipEncoding(@Nullable final String contentEncoding) {
        return GZIP_ENCODING.equalsIgnoreCase(contentEncoding);
    }

    /**
     * Returns a gzip encoded request body given an unencoded {@param body} and a
     * {@param mediaType}.
     */
    @Nullable
    public static RequestBody gzipBody(final MediaType mediaType, final String body) {
        // The whole body is compressed in memory before the request is built.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            // getBytes uses the platform default charset.
            gzipOutputStream.write(body.getBytes());
            gzipOutputStream.close();
        } catch (IOException e) {
            return null;
        }

        return RequestBody.create(mediaType, outputStream.toByteArray());
    }

    public static RequestBody streamBody(
            final MediaType mediaType,
            final InputStream inputStream) {
        return new InputStreamRequestBody(mediaType, inputStream);
    }

    /**
     * Returns a progress reporting request body, {@param listener} is notified of progress {@param
     * requestBody} writing progress.
     */
    public static ProgressRequestBody progressBody(
            final RequestBody requestBody,
            final ProgressListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    /**
     * Returns an empty body for requests with an empty body which are compatible with OkHttp.
     */
    public static RequestBody emptyBodyForMethod(final String method) {
        // OkHttp requires a non-null body for POST, PUT and PATCH. Other methods get null.
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            return RequestBody.create(null, ByteString.EMPTY);
        }

        return null;
    }
}
