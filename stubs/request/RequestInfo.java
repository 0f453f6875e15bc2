// Stand-in for the standard-log (xAPI) SDK's statement-context builder, which is not served here. It carries the app's
// package, version and calling class, and the context extensions that
// app.analytics.AnalyticsRequest.createRequestInfo fills; build() gives the statement's context.
package request;

import com.google.gson.JsonObject;

import environment.LogContext;

public final class RequestInfo {
    /** The app's version name (the value the app also sends in its App-Version header). */
    public static final String APP_VERSION = "1.0.161";

    public final String appPackageId;
    public final String appVersion;
    public final String className;
    public final JsonObject extensions = new JsonObject();

    public RequestInfo(String appPackageId, String className) {
        this.appPackageId = appPackageId;
        this.appVersion = APP_VERSION;
        this.className = className;
    }

    public LogContext build() {
        return new LogContext(extensions.deepCopy());
    }
}
