package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;
import com.syvorio.nfmiddle.client.util.AppLogger;

import app.session.SessionHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.g0_2;
import okhttp3.h0_2;
import okhttp3.i0_2;
import okhttp3.k0_2;

public final class ApiInterceptor implements okhttp3.t_2 {
    // 0 adds the shared headers to the request, any other value validates the response
    public final int mode;

    public ApiInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final h0_2 a(b7.f_2 chain) throws IOException {
        try {
            okhttp3.c0_2 request = chain.e;
            switch (mode) {
                case 0: {
                    o2.b_2 builder = new o2.b_2(request);
                    for (Map.Entry<String, String> entry : NetworkConfig.defaultHeaders.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        w0.e_2 headers = (w0.e_2) builder.k;
                        okhttp3.q.a(key);
                        okhttp3.q.b(value, key);
                        headers.a(key, value);
                    }
                    AppLogger.INSTANCE.log("Http Header", String.valueOf(NetworkConfig.defaultHeaders));
                    return chain.a(builder.a());
                }
                default: {
                    h0_2 response = chain.a(request);
                    k0_2 body = response.m;
                    if (body != null) {
                        String stringJson = body.r();
                        String url = response.e.a.i;
                        int code = response.i;
                        boolean serverError = false;
                        // 5xx and 404 are rejected before the body is parsed. Other 4xx codes go
                        // on to the JSON checks and fail there, unless the JSON has a cookie or
                        // TOKEN key.
                        if (500 <= code && code < 600) {
                            serverError = true;
                        }
                        if (serverError || code == 404) {
                            throw new HttpStatusException(code);
                        }
                        h7.c_2 json;
                        // Any failure to parse the text leaves as UnknownApiException.
                        try {
                            try {
                                json = new h7.c_2(stringJson);
                            } catch (Exception e) {
                                throw new UnknownApiException(stringJson);
                            }
                        } catch (Throwable e) {
                            throw new UnknownApiException(" response data is null!!");
                        }
                        checked: {
                            // responses carrying a cookie or token are passed through unchecked
                            if (!json.i("cookie") && !json.i("TOKEN")) {
                                try {
                                    ResSimpleModel resSimpleModel = (ResSimpleModel) new com.google.gson.Gson()
                                            .fromJson(json.h("RESP_RESULT"), ResSimpleModel.class);
                                    if (resSimpleModel != null) {
                                        // A non-numeric RESP_STATUS makes parseInt throw out of
                                        // the interceptor.
                                        int respStatus = Integer.parseInt(resSimpleModel.getRespStatus());
                                        String success = resSimpleModel.getSuccess();
                                        // A missing SUCCESS counts as "Y".
                                        if (success == null) {
                                            success = "Y";
                                        }
                                        String upperCase = success.toUpperCase();
                                        // Fails when SUCCESS is "N" in any case, or the HTTP code
                                        // or RESP_STATUS is above 299. For example, HTTP 200 with
                                        // RESP_STATUS 400 still fails.
                                        if (n6.f_2.a(upperCase, "N") || code > 299 || respStatus > 299) {
                                            // A 502 inside the body is reported as a status error,
                                            // like a real 5xx reply.
                                            if (respStatus == 502) {
                                                throw new HttpStatusException(respStatus);
                                            }
                                            String success2 = resSimpleModel.getSuccess();
                                            if (success2 == null) {
                                                success2 = "Y";
                                            }
                                            String upperCase2 = success2.toUpperCase();
                                            // The one exception: SUCCESS "N" with HTTP 201 and
                                            // RESP_STATUS 200 is let through.
                                            if (n6.f_2.a(upperCase2, "N") && code == 201 && respStatus == 200) {
                                                break checked;
                                            }
                                            String serviceMsg = resSimpleModel.getServiceMsg();
                                            if (serviceMsg == null) {
                                                // The server's own message wins, and the string
                                                // resource is the fallback.
                                                serviceMsg = SessionHelper.getApplication().getString(R.string.error_in_server);
                                            }
                                            throw new ServiceException(serviceMsg);
                                        }
                                    }
                                    // Reached with a passing model or none at all. Only the HTTP
                                    // code decides here, and above 299 it falls to the generic
                                    // server error.
                                    if (code <= 299) {
                                        break checked;
                                    }
                                } catch (h7.b_2 e) {
                                    // The caught error is reported as a ServiceException naming
                                    // the request URL.
                                    throw new ServiceException("데이터 구조가 다릅니다. ".concat(url));
                                }
                                String string = SessionHelper.getApplication().getString(R.string.error_in_server);
                                throw new ServiceException(string);
                            }
                        }
                        // the body was consumed above, so hand back a fresh one holding the same text
                        okhttp3.u_2 contentType = body.i();
                        Charset charset = StandardCharsets.UTF_8;
                        if (contentType != null) {
                            try {
                                String charsetName = contentType.c;
                                if (charsetName != null) {
                                    charset = Charset.forName(charsetName);
                                } else {
                                    charset = null;
                                }
                            } catch (IllegalArgumentException e) {
                                charset = null;
                            }
                            // With no usable charset name, UTF-8 is used and added to the content
                            // type. For example, "application/json" becomes "application/json;
                            // charset=utf-8".
                            if (charset == null) {
                                charset = StandardCharsets.UTF_8;
                                contentType = okhttp3.u_2.b(contentType + "; charset=utf-8");
                            }
                        }
                        okio.f_2 buffer = new okio.f_2();
                        // The text is encoded with the charset the content type now declares, so
                        // the new body decodes back to the same text.
                        buffer.Z(stringJson, 0, stringJson.length(), charset);
                        long size = buffer.h;
                        i0_2 newBody = new i0_2(contentType, size, buffer);
                        g0_2 responseBuilder = new g0_2(response);
                        responseBuilder.g = newBody;
                        response = responseBuilder.a();
                    }
                    return response;
                }
            }
        } catch (Throwable undeclared) {
            // Every Throwable, checked ones included, leaves unchanged. The helper only hides it
            // from the compiler.
            throw rethrow(undeclared);
        }
    }

    // lets checked exceptions pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
