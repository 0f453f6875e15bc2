/*
 * Reports the outcome of a native request back to the web page. When a request id is present,
 * accept builds a JavaScript call carrying that id and the error text or result, then posts it to
 * the bridge's handler, which evaluates it in the WebView. Without a request id, the outcome goes
 * to the bridge's reject with a code and message.
 */
package app.media;

import java.text.MessageFormat;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public final class NativeResponseHandler implements BiConsumer {

    public final CallSession owner;
    public final String requestId;
    public final String methodName;

    public NativeResponseHandler(CallSession owner, String requestId, String methodName) {
        this.owner = owner;
        this.requestId = requestId;
        this.methodName = methodName;
    }

    @Override
    public final void accept(Object e, Object res) {
        String message;
        String code;

        Exception err = (Exception) e;

        if (err != null) {
            message = err.getLocalizedMessage();

            if (requestId != null) {

                // The message is passed through JSONObject.quote to become a JavaScript string
                // literal; a null message turns into the quoted text null.
                String expression = MessageFormat.format(
                        "window.PagecallNative.throw(\"{0}\", {1})",
                        requestId,
                        JSONObject.quote(String.valueOf(message))
                );
                ResponseType callback = new ResponseType(1);
                Runnable task =
                        () -> this.owner.bridge.webView.evaluateJavascript(expression, callback);
                // Evaluation runs later on the handler's thread, not on the thread that called
                // accept.
                this.owner.bridge.handler.post(task);
                return;
            }

            code = "RequestFailed";
        } else {
            String str = (String) res;

            if (requestId != null) {

                String expression;
                // A null result produces a response call carrying only the request id.
                if (str != null) {
                    expression = "window.PagecallNative.response('" + requestId + "', " + JSONObject.quote(str) + ")";
                } else {
                    expression = text.StringConcat.concat("window.PagecallNative.response('", requestId, "')");
                }
                
                ResponseType callback = new ResponseType(2);
                Runnable task =
                        () -> this.owner.bridge.webView.evaluateJavascript(expression, callback);
                this.owner.bridge.handler.post(task);
                return;
            }

            // Success without a request id is still reported through reject, with code
            // RequestIdMissing.
            System.out.println("Missing requestId");
            message = methodName + " succeeded without requestId";
            code = "RequestIdMissing";
        }

        this.owner.bridge.reject(code, message);
    }
}
