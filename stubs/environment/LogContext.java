// Stand-in for the standard-log (xAPI) SDK's statement context, which is not served here: the xAPI "context" of a
// statement, written as {"extensions": {...}}. builder() starts from the context extensions that the app's
// app.analytics.AnalyticsRequest.createRequestInfo builds (user, time, service and environment info).
package environment;

import android.content.Context;

import com.google.gson.JsonObject;

import app.analytics.AnalyticsRequest;
import request.RequestInfo;

public final class LogContext {
    public final JsonObject extensions;

    public LogContext(JsonObject extensions) {
        this.extensions = extensions;
    }

    public static RequestInfo builder(String appPackageId, String className, Context context) {
        return AnalyticsRequest.createRequestInfo(appPackageId, className, context);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("extensions", extensions);
        return json;
    }
}
