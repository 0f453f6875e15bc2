/*
 * Wraps a JSON extensions object as a serializable analytics request and builds the device context
 * that goes with events. createRequestInfo fills a RequestInfo's extensions with four keyed
 * objects. These are user info (SSAID, IP address, user type), the time zone as a decimal hour
 * offset, service info taken from the RequestInfo plus the device model, and fixed environment
 * codes. Equality, hashing and the printed form depend only on the extensions object.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import request.RequestInfo;
import statement.Statement;

public final class AnalyticsRequest implements Serializable {

    private final JsonObject extensions;

    public AnalyticsRequest(JsonObject extensions) {
        this.extensions = extensions;
    }

    /** A request that carries the statement's JSON. */
    public AnalyticsRequest(Statement statement) {
        this(statement.toJson());
    }

    /**
     * Builds a fresh RequestInfo for the given package and model and attaches the context objects;
     * the Context is needed for the SSAID and network lookups.
     */
    public static RequestInfo createRequestInfo(String packageId, String model, Context context) {
        JsonObject tv = new JsonObject();
        // The short non-daylight name is read, such as "GMT+05:30"; a plain "GMT" means zero
        // offset and leaves the time zone as an empty string.
        String offset = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        String timezone = "";
        if (!offset.equals("GMT")) {
            try {
                // For "GMT+05:30" the prefix is dropped, giving ["05", "30"], so hours is 5,
                // minutes is 0.5 and the result is "5.5". Any parse failure, such as a name with
                // no colon, keeps the empty string.
                String[] gmt = offset.replace("GMT+", "").replace("GMT-", "-").split(":");
                // Minutes take the sign of the hours, e.g. "-03:30" is -3.5
                double hours = Integer.parseInt(gmt[0]);
                double minutes = Double.parseDouble(gmt[1]) / 60;
                timezone = String.valueOf(gmt[0].startsWith("-") ? hours - minutes : hours + minutes);
            } catch (Exception ignored) {
            }
        }
        tv.addProperty("timeZone", timezone);

        RequestInfo eventInfo = new RequestInfo(packageId, model);
        JsonObject df = new JsonObject();

        if (!df.has("userType")) {
            df.addProperty("userType", "USER");
        }

        String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        df.addProperty("ssaid", ssaid);
        // The literal text "null" is sent when the lookup throws on newer releases.
        String ipAddress = "null";
        // From Android 12 the address comes from the active network's link properties, taking the
        // second entry of its link addresses. Older releases use the Wi-Fi connection info, whose
        // int address is formatted as dotted text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                ipAddress = linkProperties.getLinkAddresses().get(1).getAddress().getHostAddress();
            } catch (Exception ignored) {

            }
        } else {
            WifiInfo wii = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ipAddress = Formatter.formatIpAddress(wii.getIpAddress());
        }
        df.addProperty("ipAddress", ipAddress);

        eventInfo.extensions.add("http://context/extension/userInfo", df);
        eventInfo.extensions.add("http://context/extension/timeInfo", tv);

        JsonObject si = new JsonObject();
        si.addProperty("appPackageId", eventInfo.appPackageId);
        si.addProperty("appVersion", eventInfo.appVersion);
        si.addProperty("className", eventInfo.className);
        si.addProperty("model", Build.MODEL);
        si.addProperty("xapiVersion", "1.6.7");
        eventInfo.extensions.add("http://context/extension/serviceInfo", si);

        JsonObject ei = new JsonObject();
        Map<String, JsonElement> members = ei.asMap();
        if (!members.containsKey("osType")) {
            ei.addProperty("osType", "AND");
        }
        if (!members.containsKey("deviceType")) {
            ei.addProperty("deviceType", "TB");
        }
        if (!members.containsKey("programType")) {
            ei.addProperty("programType", "APP");
        }
        eventInfo.extensions.add("http://context/extension/envInfo", ei);
        return eventInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnalyticsRequest)) return false;
        AnalyticsRequest that = (AnalyticsRequest) o;
        return Objects.equals(extensions, that.extensions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(extensions);
    }

    @Override
    public String toString() {
        // The output is a brace-wrapped, tab-indented block holding the extensions JSON under an
        // "extensions" label.
        return "{" + "\n" +
                "\t\t" + "\"extensions\": " + extensions.toString() + "\n" +
                "\t}";
    }
}
