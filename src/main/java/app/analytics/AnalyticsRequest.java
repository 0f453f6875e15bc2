package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import com.google.gson.internal.l_2;
import com.google.gson.n_2;

import java.io.Serializable;
import java.util.Objects;
import java.util.TimeZone;

import request.RequestInfo;

public final class AnalyticsRequest implements Serializable {

    private final n_2 extensions;

    public AnalyticsRequest(n_2 extensions) {
        this.extensions = extensions;
    }

    /**
     * Builds RequestInfo with userInfo, timeInfo, serviceInfo and envInfo extensions. The time
     * zone and IP address fall back to defaults instead of throwing, except on the pre-S Wi-Fi
     * path.
     */
    public static RequestInfo createRequestInfo(String packageId, String model, Context context) {
        n_2 tv = new n_2();
        String offset = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        String timezone = "";
        // Plain "GMT" skips parsing, so timeZone stays the empty string, as it does when parsing
        // fails.
        if (!offset.equals("GMT")) {
            try {
                // "GMT+05:30" becomes "05:30" and then 5.5, and "GMT-03:30" becomes "-03:30".
                String[] gmt = offset.replace("GMT+", "").replace("GMT-", "-").split(":");
                // Minutes take the sign of the hours, e.g. "-03:30" is -3.5
                double hours = Integer.parseInt(gmt[0]);
                double minutes = Double.parseDouble(gmt[1]) / 60;
                timezone = String.valueOf(gmt[0].startsWith("-") ? hours - minutes : hours + minutes);
            } catch (Exception ignored) {
            }
        }
        tv.c("timeZone", timezone);

        RequestInfo eventInfo = new RequestInfo(packageId, model);
        n_2 df = new n_2();

        if (!df.e.containsKey("userType")) {
            df.c("userType", "USER");
        }

        String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        df.c("ssaid", ssaid);
        String ipAddress = "null";
        // From Android S the address comes from the active network's link properties.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                // Takes the second link address. With no active network or fewer than two
                // addresses this throws, and ipAddress stays "null".
                ipAddress = linkProperties.getLinkAddresses().get(1).getAddress().getHostAddress();
            } catch (Exception ignored) {

            }
        } else {
            // Formats the Wi-Fi IPv4 address in dotted form. Exceptions here are not caught and
            // reach the caller.
            WifiInfo wii = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ipAddress = Formatter.formatIpAddress(wii.getIpAddress());
        }
        df.c("ipAddress", ipAddress);

        ((n_2) eventInfo.extensions).a("http://context/extension/userInfo", df);
        ((n_2) eventInfo.extensions).a("http://context/extension/timeInfo", tv);

        n_2 si = new n_2();
        si.c("appPackageId", (String) eventInfo.appPackageId);
        si.c("appVersion", (String) eventInfo.appVersion);
        si.c("className", (String) eventInfo.className);
        si.c("model", Build.MODEL);
        si.c("xapiVersion", "1.6.7");
        ((n_2) eventInfo.extensions).a("http://context/extension/serviceInfo", si);

        n_2 ei = new n_2();
        l_2 members = ei.e;
        boolean bool = members.containsKey("osType");
        boolean bool2 = members.containsKey("deviceType");
        boolean bool3 = members.containsKey("programType");
        if (!bool) {
            ei.c("osType", "AND");
        }
        if (!bool2) {
            ei.c("deviceType", "TB");
        }
        if (!bool3) {
            ei.c("programType", "APP");
        }
        ((n_2) eventInfo.extensions).a("http://context/extension/envInfo", ei);
        return eventInfo;
    }

    /**
     * Equality and hashing depend only on extensions.
     */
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
        return "{" + "\n" +
                "\t\t" + "\"extensions\": " + extensions.toString() + "\n" +
                "\t}";
    }
}
