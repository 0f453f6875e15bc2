package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.util.AppLogger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.c0_2;
import okhttp3.f0_2;
import okhttp3.h0_2;
import okhttp3.k0_2;

/**
 * Every call is logged in full or passed through untouched, depending on level: 1 logs nothing, 2
 * logs the request and response lines, 3 adds headers, and 4 adds bodies.
 */
public final class LoggingInterceptor implements okhttp3.t_2 {
    public static final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Volatile so a change from another thread is seen by the next call; each call reads it once,
     * so one exchange is never logged at mixed levels.
     */
    public volatile int level = 1;

    @Override
    public final h0_2 a(b7.f_2 chain) throws IOException {
        int level = this.level;
        c0_2 request = chain.e;
        if (level == 1) {
            // Level 1 returns here, before any log line or timing is produced.
            return chain.a(request);
        }
        boolean logBody = false;
        // Level 4 implies level 3, so logBody is true whenever logEncodedBody is.
        boolean logEncodedBody = level == 4;
        if (level == 3 || logEncodedBody) {
            logBody = true;
        }
        f0_2 requestBody = request.d;
        boolean hasRequestBody = requestBody != null;
        y2.c_2 element = chain.c;
        a7.e_2 connection = element != null ? element.b() : null;
        String requestStartMessage = (new StringBuilder("--> ")).append(request.b).append(' ').append(request.a)
                .append(connection != null ? " " + connection.g : "").toString();

        // The byte count goes on the start line only at level 2, since levels 3 and 4 print it on
        // its own line.
        if (!logBody && hasRequestBody) {
            requestStartMessage = requestStartMessage + " (" + requestBody.a() + "-byte body)";
        }

        AppLogger logger = AppLogger.INSTANCE;
        logger.info("Retrofit ===== START =====");
        logger.debug("Retrofit Http: =" + requestStartMessage);
        if (logBody) {
            if (hasRequestBody) {
                if (requestBody.b() != null) {
                    logger.debug("Retrofit Http:Content-Type: " + requestBody.b());
                }
                if (requestBody.a() != -1L) {
                    logger.debug("Retrofit Http:Content-Length: " + requestBody.a());
                }
            }
            okhttp3.q requestHeaders = request.c;
            // Half the array length is the header count, e.g. 6 entries give 3 headers.
            int headerCount = requestHeaders.a.length / 2;

            for (int i = 0; i < headerCount; ++i) {
                String headerName = requestHeaders.d(i);
                // Skipped because these two were already printed from the body above, which would
                // duplicate them.
                if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                    logger.debug("Retrofit Http:[headers] " + headerName + ": " + requestHeaders.g(i));
                }
            }

            if (logEncodedBody && hasRequestBody) {
                String encoding = request.c.c("Content-Encoding");
                // A missing header, identity or gzip lets the body be printed; any other encoding
                // is omitted.
                boolean bodyEncoded = encoding != null && !encoding.equalsIgnoreCase("identity")
                        && !encoding.equalsIgnoreCase("gzip");

                if (bodyEncoded) {
                    logger.debug("Retrofit Http:--> END (2) " + request.b + " (encoded body omitted)");
                } else {
                    okio.f_2 buffer = new okio.f_2();

                    requestBody.d(buffer);
                    Charset charset = LoggingInterceptor.utf8;
                    okhttp3.u_2 contentType = requestBody.b();

                    if (contentType != null) {
                        try {
                            String charsetName = contentType.c;
                            if (charsetName != null) {
                                // An illegal or unsupported charset name throws
                                // IllegalArgumentException and leaves UTF-8 in place.
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    logger.debug("Retrofit Http:");
                    if (!isPlaintext(buffer)) {
                        logger.debug("Retrofit Http:--> END (4) " + request.b + " (binary " + requestBody.a() + "-byte body omitted)");
                    } else {
                        logger.debug("Retrofit Http: charset :" + buffer.A(charset));
                        logger.debug("Retrofit Http:--> END (3) " + request.b + " (" + requestBody.a() + "-byte body)");
                    }
                }
            } else {
                logger.debug("Retrofit Http:--> END (1) " + request.b);
            }
        }
        logger.debug("Retrofit Http: ... ... ...");

        h0_2 response;
        long startNs = System.nanoTime();
        try {
            // Failures are logged and rethrown unchanged, so callers see the same exception.
            response = chain.a(request);
        } catch (Exception e) {
            logger.debug("Retrofit Http:<-- HTTP FAILED: " + e);
            logger.debug("Retrofit ===== END throw =====");
            throw e;
        }
        // Truncates, so 1,500,000 ns is reported as 1 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        k0_2 responseBody = response.m;
        long contentLength = responseBody.c();
        // -1 is shown as unknown-length rather than as a negative size.
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        logger.debug("Retrofit Http:" + "<-- " +
                response.i + (response.j.isEmpty() ? "" : " " + response.j) + ' ' +
                response.e.a + " (" + tookMs + "ms" + (!logBody ? ", " + bodySize + " body" : "") + ')');

        if (logBody) {
            okhttp3.q responseHeaders = response.l;
            int headerCount = responseHeaders.a.length / 2;

            for (int i = 0; i < headerCount; ++i) {
                logger.debug("Retrofit Http:[headers res] " + responseHeaders.d(i) + ": " + responseHeaders.g(i));
            }
            if (logEncodedBody && b7.e_2.b(response)) {
                String encoding = response.l.c("Content-Encoding");
                boolean bodyEncoded = encoding != null && !encoding.equalsIgnoreCase("identity")
                        && !encoding.equalsIgnoreCase("gzip");

                if (bodyEncoded) {
                    logger.debug("Retrofit Http:<-- END HTTP (encoded body omitted)");
                } else {
                    okio.h_2 source = responseBody.p();
                    source.o(Long.MAX_VALUE);
                    okio.f_2 buffer = source.a();

                    Long gzippedLength = null;
                    if ("gzip".equalsIgnoreCase(responseHeaders.c("Content-Encoding"))) {
                        // Captured before the buffer is replaced, so both sizes can be reported.
                        gzippedLength = buffer.h;
                        okio.l_2 gzippedResponseBody = null;
                        try {
                            gzippedResponseBody = new okio.l_2(buffer.clone());
                            buffer = new okio.f_2();
                            buffer.T(gzippedResponseBody);
                        } finally {
                            if (gzippedResponseBody != null) {
                                gzippedResponseBody.close();
                            }
                        }
                    }

                    Charset charset = LoggingInterceptor.utf8;
                    okhttp3.u_2 contentType = responseBody.i();
                    if (contentType != null) {
                        try {
                            String charsetName = contentType.c;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    if (!isPlaintext(buffer)) {
                        logger.debug("Retrofit Http: RESULT isPlaintext");
                        logger.debug("Retrofit Http:<-- END HTTP (binary " + buffer.h + "-byte body omitted)");
                        logger.debug("Retrofit ===== END return =====");
                        // Returns early, so the info-level END line below is not written for
                        // binary bodies.
                        return response;
                    } else {
                        // Only an exact zero skips printing; -1 (unknown length) still prints.
                        if (contentLength != 0L) {
                            logger.debug("Retrofit Http: RESULT contents");
                            logger.debug("Retrofit Http:" + buffer.clone().A(charset));
                        }
                        StringBuilder message;
                        if (gzippedLength != null) {
                            logger.debug("Retrofit Http: RESULT gzip");
                            message = (new StringBuilder("Retrofit Http:<-- END HTTP (")).append(buffer.h).append("-byte, ").append(gzippedLength).append("-gzipped-byte body)");
                            logger.debug(message.toString());
                        } else {
                            message = (new StringBuilder("Retrofit Http:<-- END HTTP (")).append(buffer.h).append("-byte body)");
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
    public static boolean isPlaintext(okio.f_2 buffer) {
        try {
            okio.f_2 prefix = new okio.f_2();
            long byteCount = buffer.h;
            // At most 64 bytes are copied, e.g. a 10-byte buffer copies all 10.
            buffer.G(prefix, 0L, byteCount < 64L ? byteCount : 64L);
            int count = 0;

            do {
                if (count >= 16 || prefix.x()) {
                    return true;
                }
                ++count;
                int codePoint = prefix.N();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            } while (true);
        } catch (EOFException e) {
            return false;
        }
    }

    public LoggingInterceptor() {}
}
