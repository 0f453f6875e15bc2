/*
 * Logs each OkHttp call through AppLogger at a verbosity set by the level field, then returns the
 * response object it received from the chain. intercept logs the request line and, at higher
 * levels, the headers and body, times chain.proceed, and then logs the status line and, at higher
 * levels, the response headers and body. Bodies are logged from copies: the request body is
 * written into its own buffer, and the response body is buffered in full and cloned, so downstream
 * code can still read the whole response. isPlaintext decides whether a buffered body is printed
 * as text or left out as binary.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.util.AppLogger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoggingInterceptor implements okhttp3.Interceptor {
    /**
     * Default charset for decoding bodies when the Content-Type has no charset parameter or names
     * one that cannot be loaded.
     */
    public static final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Value 1 turns logging off. 3 adds headers and Content-Type/Content-Length lines. 4 adds
     * bodies as well. Any other value, such as 2 or 0, logs only the request line and the status
     * line with body sizes. The field is volatile so that another thread can change it while calls
     * are running.
     */
    public volatile int level = 1;

    @Override
    public final Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // Reads the field once so the whole call logs at one consistent level, even if another
        // thread changes the level partway through.
        int level = this.level;
        Request request = chain.request();
        if (level == 1) {
            return chain.proceed(request);
        }
        boolean logBody = false;
        // Level 4 implies level 3's header logging, so logBody is true for both values and
        // logEncodedBody only for 4.
        boolean logEncodedBody = level == 4;
        if (level == 3 || logEncodedBody) {
            logBody = true;
        }
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        okhttp3.Connection connection = chain.connection();
        String requestStartMessage = (new StringBuilder("--> ")).append(request.method()).append(' ').append(request.url())
                .append(connection != null ? " " + connection.protocol() : "").toString();

        // The size is added here only when headers are not being logged. contentLength() can be -1
        // when the length is unknown, which gives "(-1-byte body)".
        if (!logBody && hasRequestBody) {
            requestStartMessage = requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
        }

        AppLogger logger = AppLogger.INSTANCE;
        logger.info("Retrofit ===== START =====");
        logger.debug("Retrofit Http: =" + requestStartMessage);
        if (logBody) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    logger.debug("Retrofit Http:Content-Type: " + requestBody.contentType());
                }
                // -1 means the body length is unknown, so no Content-Length line is written in
                // that case.
                if (requestBody.contentLength() != -1L) {
                    logger.debug("Retrofit Http:Content-Length: " + requestBody.contentLength());
                }
            }
            okhttp3.Headers requestHeaders = request.headers();
            int headerCount = requestHeaders.size();

            for (int i = 0; i < headerCount; ++i) {
                String headerName = requestHeaders.name(i);
                // These two headers are skipped because the body's own values were already logged
                // above. The comparison ignores case.
                if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                    logger.debug("Retrofit Http:[headers] " + headerName + ": " + requestHeaders.value(i));
                }
            }

            // Only level 4 with a request body logs its content. Otherwise the request ends with
            // the "END (1)" marker.
            if (logEncodedBody && hasRequestBody) {
                String encoding = request.headers().get("Content-Encoding");
                // Any Content-Encoding other than identity or gzip counts as encoded, and such a
                // body is not printed. A missing header counts as not encoded.
                boolean bodyEncoded = encoding != null && !encoding.equalsIgnoreCase("identity")
                        && !encoding.equalsIgnoreCase("gzip");

                if (bodyEncoded) {
                    logger.debug("Retrofit Http:--> END (2) " + request.method() + " (encoded body omitted)");
                } else {
                    okio.Buffer buffer = new okio.Buffer();

                    // Serialises the body into a separate buffer so it can be inspected and
                    // decoded here.
                    requestBody.writeTo(buffer);
                    Charset charset = LoggingInterceptor.utf8;
                    okhttp3.MediaType contentType = requestBody.contentType();

                    if (contentType != null) {
                        // Charset.forName throws IllegalArgumentException subtypes for bad or
                        // unsupported names. Catching them keeps the UTF-8 default instead of
                        // failing the request.
                        try {
                            String charsetName = contentType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    logger.debug("Retrofit Http:");
                    // Non-text bodies are reported only by their size. The numbers in the END
                    // markers just tell apart which branch was taken.
                    if (!isPlaintext(buffer)) {
                        logger.debug("Retrofit Http:--> END (4) " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                    } else {
                        logger.debug("Retrofit Http: charset :" + buffer.readString(charset));
                        logger.debug("Retrofit Http:--> END (3) " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
                    }
                }
            } else {
                logger.debug("Retrofit Http:--> END (1) " + request.method());
            }
        }
        logger.debug("Retrofit Http: ... ... ...");

        Response response;
        // The timer covers only chain.proceed, which includes the network exchange and any
        // interceptors after this one.
        long startNs = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.debug("Retrofit Http:<-- HTTP FAILED: " + e);
            logger.debug("Retrofit ===== END throw =====");
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // For example, a length of 512 gives "512-byte" and -1 gives "unknown-length".
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        logger.debug("Retrofit Http:" + "<-- " +
                response.code() + (response.message().isEmpty() ? "" : " " + response.message()) + ' ' +
                response.request().url() + " (" + tookMs + "ms" + (!logBody ? ", " + bodySize + " body" : "") + ')');

        if (logBody) {
            okhttp3.Headers responseHeaders = response.headers();
            int headerCount = responseHeaders.size();

            for (int i = 0; i < headerCount; ++i) {
                logger.debug("Retrofit Http:[headers res] " + responseHeaders.name(i) + ": " + responseHeaders.value(i));
            }
            // Response bodies are read only at level 4, and only when OkHttp's promisesBody says
            // the response carries a body.
            if (logEncodedBody && okhttp3.internal.http.HttpHeaders.promisesBody(response)) {
                String encoding = response.headers().get("Content-Encoding");
                boolean bodyEncoded = encoding != null && !encoding.equalsIgnoreCase("identity")
                        && !encoding.equalsIgnoreCase("gzip");

                if (bodyEncoded) {
                    logger.debug("Retrofit Http:<-- END HTTP (encoded body omitted)");
                } else {
                    okio.BufferedSource source = responseBody.source();
                    // Asks the source to buffer the entire body. getBuffer then exposes those
                    // bytes without consuming them, so the response can still be read in full
                    // downstream.
                    source.request(Long.MAX_VALUE);
                    okio.Buffer buffer = source.getBuffer();

                    Long gzippedLength = null;
                    // For gzip responses, the compressed size is kept, and a clone is decompressed
                    // into a new local buffer so the buffered response bytes are left untouched.
                    if ("gzip".equalsIgnoreCase(responseHeaders.get("Content-Encoding"))) {
                        gzippedLength = buffer.size();
                        okio.GzipSource gzippedResponseBody = null;
                        try {
                            gzippedResponseBody = new okio.GzipSource(buffer.clone());
                            buffer = new okio.Buffer();
                            buffer.writeAll(gzippedResponseBody);
                        } finally {
                            if (gzippedResponseBody != null) {
                                gzippedResponseBody.close();
                            }
                        }
                    }

                    Charset charset = LoggingInterceptor.utf8;
                    okhttp3.MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            String charsetName = contentType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // On binary content this branch returns early and logs its END marker at debug
                    // rather than info.
                    if (!isPlaintext(buffer)) {
                        logger.debug("Retrofit Http: RESULT isPlaintext");
                        logger.debug("Retrofit Http:<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                        logger.debug("Retrofit ===== END return =====");
                        return response;
                    } else {
                        // This uses the declared length, so a body of unknown length (-1) is still
                        // printed. Reading from a clone leaves the buffer's size available for the
                        // summary below.
                        if (contentLength != 0L) {
                            logger.debug("Retrofit Http: RESULT contents");
                            logger.debug("Retrofit Http:" + buffer.clone().readString(charset));
                        }
                        StringBuilder message;
                        // For example, 2048 decompressed bytes from a 512-byte gzip body give
                        // "(2048-byte, 512-gzipped-byte body)".
                        if (gzippedLength != null) {
                            logger.debug("Retrofit Http: RESULT gzip");
                            message = (new StringBuilder("Retrofit Http:<-- END HTTP (")).append(buffer.size()).append("-byte, ").append(gzippedLength).append("-gzipped-byte body)");
                            logger.debug(message.toString());
                        } else {
                            message = (new StringBuilder("Retrofit Http:<-- END HTTP (")).append(buffer.size()).append("-byte body)");
                            logger.debug(message.toString());
                        }
                    }
                }
            } else {
                logger.debug("Retrofit Http:<-- END HTTP");
            }
        }
        logger.info("Retrofit ===== END return =====");
        return response;
    }

    // Treats the buffer as text if its first 16 code points (up to 64 bytes) contain no control characters other than whitespace.
    public static boolean isPlaintext(okio.Buffer buffer) {
        // An empty buffer counts as text because the prefix is exhausted at once. Tab, newline and
        // carriage return pass as whitespace, while a byte such as 0x00 marks the buffer as
        // binary.
        try {
            okio.Buffer prefix = new okio.Buffer();
            long byteCount = buffer.size();
            // Copies at most 64 bytes, so the check never reads past the prefix and leaves the
            // source buffer as it was.
            buffer.copyTo(prefix, 0L, byteCount < 64L ? byteCount : 64L);
            int count = 0;

            do {
                if (count >= 16 || prefix.exhausted()) {
                    return true;
                }
                ++count;
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            } while (true);
        } catch (EOFException e) {
            // readUtf8CodePoint throws EOFException when a multi-byte sequence runs past the end
            // of the prefix, and that case is treated as binary.
            return false;
        }
    }

    public LoggingInterceptor() {}
}
