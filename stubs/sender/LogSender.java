// Stand-in for the standard-log (xAPI) SDK's sender, which is not served here. init() sets it up: a Retrofit service on
// the log host, which is the backend named by the system property "backend.url" when set (the stub backend), else the
// xAPI host.
package sender;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class LogSender {
    public static final String DEFAULT_HOST = "http://xapi.learning.example/";

    public LogApi api;

    public void init() {
        String host = System.getProperty("backend.url", DEFAULT_HOST);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        api = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogApi.class);
    }
}
