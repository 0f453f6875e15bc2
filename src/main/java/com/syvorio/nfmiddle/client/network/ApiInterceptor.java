/*
 * An OkHttp interceptor whose role is picked by mode. With mode 0 it copies
 * NetworkConfig.defaultHeaders onto each outgoing request. With any other mode it runs the request
 * and reads the whole response body. It turns HTTP 5xx and 404 into HttpStatusException, a body
 * that is not JSON into UnknownApiException, and a failing RESP_RESULT into ServiceException.
 * Otherwise it returns the response with a rebuilt body. Every throwable passes out through
 * rethrow unchanged, so checked exceptions that intercept does not declare still reach the caller.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;
import com.syvorio.nfmiddle.client.util.AppLogger;

import app.session.SessionHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiInterceptor implements Interceptor {
    // 0 adds the shared headers to the request, any other value validates the response
    public final int mode;

    public ApiInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            okhttp3.Request request = chain.request();
            switch (mode) {
                case 0: {
                    okhttp3.Request.Builder builder = request.newBuilder();
                    // The shared static map is read on every request, so entries added later apply
                    // to later calls; addHeader appends, so a header already on the request gains
                    // a second value instead of being replaced.
                    for (Map.Entry<String, String> entry : NetworkConfig.defaultHeaders.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        builder.addHeader(key, value);
                    }
                    // Logs the full header map, values included, once per request.
                    AppLogger.INSTANCE.log("Http Header", String.valueOf(NetworkConfig.defaultHeaders));
                    return chain.proceed(builder.build());
                }
                default: {
                    Response response = chain.proceed(request);
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the entire body into memory and closes the source, and
                        // this happens before the status checks, so even a 404 body is consumed.
                        String stringJson = body.string();
                        String url = response.request().url().toString();
                        int code = response.code();
                        boolean serverError = false;
                        // Codes 500 to 599 count as server errors; for example 503 throws
                        // HttpStatusException(503), while 400 or 401 fall through to the JSON
                        // checks.
                        if (500 <= code && code < 600) {
                            serverError = true;
                        }
                        if (serverError || code == 404) {
                            throw new HttpStatusException(code);
                        }
                        org.json.JSONObject json;
                        try {
                            try {
                                // Parsing failure of any kind ends the call with
                                // UnknownApiException.
                                json = new org.json.JSONObject(stringJson);
                            } catch (Exception e) {
                                throw new UnknownApiException(stringJson);
                            }
                        } catch (Throwable e) {
                            throw new UnknownApiException(" response data is null!!");
                        }
                        checked: {
                            // responses carrying a cookie or token are passed through unchecked
                            if (!json.has("cookie") && !json.has("TOKEN")) {
                                try {
                                    // getString throws JSONException when RESP_RESULT is missing,
                                    // which leads to the ServiceException carrying the URL; an
                                    // empty or "null" string gives a null model.
                                    ResSimpleModel resSimpleModel = new com.google.gson.Gson()
                                            .fromJson(json.getString("RESP_RESULT"), ResSimpleModel.class);
                                    if (resSimpleModel != null) {
                                        // A null or non-numeric RESP_STATUS throws
                                        // NumberFormatException, which the JSONException catch
                                        // does not take, so it leaves through rethrow.
                                        int respStatus = Integer.parseInt(resSimpleModel.getRespStatus());
                                        String success = resSimpleModel.getSuccess();
                                        // A missing success flag is read as "Y", so only an
                                        // explicit "N" or "n" counts as failure.
                                        if (success == null) {
                                            success = "Y";
                                        }
                                        String upperCase = success.toUpperCase();
                                        // Fails when the flag is N, the HTTP code is above 299, or
                                        // the body status is above 299; for example HTTP 200 with
                                        // RESP_STATUS 401 and flag Y enters this branch.
                                        if (kotlin.jvm.internal.Intrinsics.areEqual(upperCase, "N") || code > 299 || respStatus > 299) {
                                            // A body status of 502 is reported the same way as a
                                            // transport-level 5xx.
                                            if (respStatus == 502) {
                                                throw new HttpStatusException(respStatus);
                                            }
                                            String success2 = resSimpleModel.getSuccess();
                                            if (success2 == null) {
                                                success2 = "Y";
                                            }
                                            String upperCase2 = success2.toUpperCase();
                                            // This is the one failing shape let through: flag N
                                            // with HTTP 201 and body status 200 returns the
                                            // response normally.
                                            if (kotlin.jvm.internal.Intrinsics.areEqual(upperCase2, "N") && code == 201 && respStatus == 200) {
                                                break checked;
                                            }
                                            String serviceMsg = resSimpleModel.getServiceMsg();
                                            if (serviceMsg == null) {
                                                // With no server message, the localized generic
                                                // server-error string is used.
                                                serviceMsg = SessionHelper.getApplication().getString(R.string.error_in_server);
                                            }
                                            throw new ServiceException(serviceMsg);
                                        }
                                    }
                                    // A non-null model with a code above 299 has already thrown,
                                    // so a code above 299 gets past this check only when
                                    // RESP_RESULT gave a null model, such as a 400 response whose
                                    // RESP_RESULT is "null".
                                    if (code <= 299) {
                                        break checked;
                                    }
                                } catch (org.json.JSONException e) {
                                    // The fixed message is followed by the request URL, so the log
                                    // shows which endpoint returned the unexpected structure.
                                    throw new ServiceException("데이터 구조가 다릅니다. ".concat(url));
                                }
                                throw new ServiceException(SessionHelper.getApplication().getString(R.string.error_in_server));
                            }
                        }
                        // the body was consumed above, so hand back a fresh one holding the same text
                        MediaType contentType = body.contentType();
                        // UTF-8 is kept when the body has no content type at all.
                        Charset charset = StandardCharsets.UTF_8;
                        if (contentType != null) {
                            try {
                                String charsetName = contentType.parameter("charset");
                                if (charsetName != null) {
                                    // Uses the charset named in the content type, the same one
                                    // string() decodes with, so the re-encoded bytes match the
                                    // text read above.
                                    charset = Charset.forName(charsetName);
                                } else {
                                    charset = null;
                                }
                            } catch (IllegalArgumentException e) {
                                charset = null;
                            }
                            // A missing or unsupported charset parameter falls back to UTF-8, and
                            // "; charset=utf-8" is appended to the content type so the new body
                            // declares the encoding it was written in.
                            if (charset == null) {
                                charset = StandardCharsets.UTF_8;
                                contentType = MediaType.parse(contentType + "; charset=utf-8");
                            }
                        }
                        okio.Buffer buffer = new okio.Buffer();
                        buffer.writeString(stringJson, 0, stringJson.length(), charset);
                        // The length is taken in bytes from the buffer, not from the string; a
                        // Korean character is one char but three UTF-8 bytes.
                        long size = buffer.size();
                        ResponseBody newBody = ResponseBody.create(contentType, size, buffer);
                        Response.Builder responseBuilder = response.newBuilder();
                        responseBuilder.body(newBody);
                        response = responseBuilder.build();
                    }
                    return response;
                }
            }
        } catch (Throwable undeclared) {
            // Catches everything, checked or not, and throws the same object again.
            throw rethrow(undeclared);
        }
    }

    // lets checked exceptions pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
