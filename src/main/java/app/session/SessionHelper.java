/*
 * Keeps a signed-in session's network side working: a once-a-day attendance call, Retrofit service
 * construction against one of two hosts, platform routing from a launch intent, launch-type checks
 * and logout. The static methods share state held in MiddleApplication and NetworkConfig: the
 * default header map filled through putHeader is read by recordAttendance and emptied by logout,
 * and NetworkConfig.baseUrl is rewritten by each createApiService call. The request helpers all go
 * through createApiService with the gateway host. The same class also acts as a GIF encoder and
 * transcoder, a pool factory, a lifecycle and an executor source, and holds a mode number that its
 * constructors set.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import bookclub.platform.LaunchTypeHolder;

import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.activity.view.fragment.ActionDispatcher;
import com.syvorio.nfmiddle.client.component.AttendCheckErrorHandler;
import com.syvorio.nfmiddle.client.component.AttendCheckResponseHandler;
import com.syvorio.nfmiddle.client.component.ForcedTerminationService;
import com.syvorio.nfmiddle.client.model.ResModelSigIn;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSafetyAppList;
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;
import com.syvorio.nfmiddle.client.network.AcceptAllHostnameVerifier;
import com.syvorio.nfmiddle.client.network.AccountApi;
import com.syvorio.nfmiddle.client.network.ApiInterceptor;
import com.syvorio.nfmiddle.client.network.ConnectivityCacheInterceptor;
import com.syvorio.nfmiddle.client.network.LoggingInterceptor;
import com.syvorio.nfmiddle.client.network.MenuApi;
import com.syvorio.nfmiddle.client.network.NetworkConfig;
import com.syvorio.nfmiddle.client.network.PadLockApi;
import com.syvorio.nfmiddle.client.util.AppLogger;

import bookclub.platform.Platform;
import bookclub.platform.PlatformFragment;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import buffers.ArraySlice;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import retrofit2.converter.gson.GsonConverterFactory;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import io.reactivex.disposables.CompositeDisposable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import preference.AppPreferences;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.ThreadFactory;

public final class SessionHelper implements ResourceEncoder, Runnable, Lifecycle, FactoryPools.Resetter, FactoryPools.Factory, ResourceTranscoder {
    public static SessionHelper instance;
    public int mode;

    public SessionHelper() {
        this.mode = 20;
    }

    /**
     * Sends at most one attendance request per calendar day for each contract and customer pair,
     * and only when a signed-in model and both headers are present. Days are compared as yyyyMMdd
     * strings in the default time zone: a stored time of 23:50 yesterday and a current time of
     * 00:10 today give different strings, so the request goes out.
     */
    public static void recordAttendance(Context context) {
        ResModelSigIn resModelSigIn = MiddleApplication.signInModel;
        if (resModelSigIn != null) {
            HashMap<String, String> map = NetworkConfig.defaultHeaders;
            // A missing header gives null and an empty one "": both return here.
            String contractNumber = map.get("Contract-Number");
            if (contractNumber == null || contractNumber.length() == 0) {
                return;
            }
            String customerNumber = map.get("Customer-Number");
            if (customerNumber == null || customerNumber.length() == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(map.get("Contract-Number"));
            sb.append(map.get("Customer-Number"));
            sb.append("lastAttendTime");
            // The key joins both header values and a fixed suffix, so contract C1 with customer K9
            // gives C1K9lastAttendTime, and each pair keeps its own stored time.
            String key = sb.toString();
            SharedPreferences sharedPreferences = AppPreferences.prefs;
            // With no stored value the default 0 formats to the epoch date, which does not match a
            // current date, so the first call on a device goes ahead.
            long lastAttendTime = sharedPreferences.getLong(key, 0L);
            long time = new Date().getTime();
            try {
                String lastAttendDate = new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(lastAttendTime));
                String currentDate = new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(time));
                AppLogger.instance.debug("lastAttendDate : " + lastAttendDate + ", currentDate : " + currentDate);
                if (lastAttendDate.equals(currentDate)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences editablePreferences = AppPreferences.prefs;
            // The current time is saved before the request is made, so a second call made while
            // this one is still in flight finds today's date and returns.
            editablePreferences.edit().putLong(key, time).apply();
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            int memberSeq = resModelSigIn.getMemberSeq();
            String pedcCode = resModelSigIn.getPedcCode();
            // Network work runs on the io scheduler and results arrive on the main thread;
            // subscribeOn takes effect wherever it sits in the chain.
            Single single = createApiService(AccountApi.class, false).attendCourse(memberSeq, pedcCode).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            AttendCheckResponseHandler attendCheckResponseHandler = new AttendCheckResponseHandler(key, compositeDisposable);
            // Each handler is wrapped in an ActionDispatcher and gets the same preference key; the
            // success handler also gets the disposable container that the observer joins below.
            ActionDispatcher onSuccess = new ActionDispatcher(attendCheckResponseHandler, 16);
            AttendCheckErrorHandler attendCheckErrorHandler = new AttendCheckErrorHandler(key);
            ActionDispatcher onError = new ActionDispatcher(attendCheckErrorHandler, 17);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(onSuccess, onError);
            single.subscribe(observer);
            // Adding the observer after subscribing lets the container dispose it; the container
            // exists only inside this call and its success handler.
            compositeDisposable.add(observer);
        }
    }

    public static void putHeader(String key, String value) {
        NetworkConfig.defaultHeaders.put(key, value);
    }

    /**
     * Builds a fresh Retrofit instance and OkHttp client on every call and returns a proxy for the
     * given interface. The chosen URL is written into the shared NetworkConfig.baseUrl before use,
     * so that field afterwards holds the choice of the most recent call.
     */
    public static <T> T createApiService(Class<T> cls, boolean useWebHost) {
        String currentBaseUrl = NetworkConfig.baseUrl;
        NetworkConfig.baseUrl = useWebHost ? "https://web.backend.example/" : "https://gateway.backend.example/";
        // The setting backend.url, when given, is the one base URL of both hosts (a local backend).
        if (System.getProperty("backend.url") != null) NetworkConfig.baseUrl = System.getProperty("backend.url");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(NetworkConfig.baseUrl);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.level = 4;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order added: logging first, then the two ApiInterceptor
        // instances, then the connectivity cache one, so reordering them changes what the logger
        // sees.
        clientBuilder.interceptors().add(loggingInterceptor);
        clientBuilder.addInterceptor(new ApiInterceptor(0));
        clientBuilder.addInterceptor(new ApiInterceptor(1));
        // Relies on MiddleApplication.instance having been set, since the connectivity interceptor
        // is given that application object.
        MiddleApplication application = getApplication();
        clientBuilder.addInterceptor(new ConnectivityCacheInterceptor(application));
        clientBuilder.hostnameVerifier(new AcceptAllHostnameVerifier());
        retrofitBuilder.client(clientBuilder.build());
        return retrofitBuilder.build().create(cls);
    }

    /**
     * Maps the service_platform extra to a PlatformFragment kind: BOOKCLUB, BOOKCLUB_STUDY and
     * SMARTALL give 0, CENTER and STUDYROOM give 2, and DEFAULT, any other value or a missing
     * extra give 1. For example, an extra equal to the STUDYROOM platform string fails the first
     * three tests and returns kind 2. The intent itself is passed on with each result.
     */
    public static PlatformFragment resolvePlatform(Intent intent) {
        String servicePlatform = intent.hasExtra("service_platform") ? intent.getStringExtra("service_platform") : null;
        if (servicePlatform == null) {
            // Replacing null with an empty string lets the logging and equals calls run; the empty
            // string then lands in kind 1 unless a platform's own string is empty.
            servicePlatform = "";
        }
        AppLogger.instance.debug("[Intent:platform] ".concat(servicePlatform));
        if (!servicePlatform.equals(Platform.BOOKCLUB.getPlatform())) {
            if (!servicePlatform.equals(Platform.BOOKCLUB_STUDY.getPlatform())) {
                if (!servicePlatform.equals(Platform.SMARTALL.getPlatform())) {
                    if (servicePlatform.equals(Platform.CENTER.getPlatform()) || servicePlatform.equals(Platform.STUDYROOM.getPlatform())) {
                        return new PlatformFragment(2, intent);
                    }
                    if (servicePlatform.equals(Platform.DEFAULT.getPlatform())) {
                        return new PlatformFragment(1, intent);
                    }
                    return new PlatformFragment(1, intent);
                }
            }
        }
        return new PlatformFragment(0, intent);
    }

    public static MiddleApplication getApplication() {
        return MiddleApplication.instance;
    }

    public static int getLaunchType() {
        LaunchTypeHolder launchTypeHolder = MiddleApplication.platform;
        if (launchTypeHolder != null) {
            int launchType = launchTypeHolder.getLaunchType();
            // A result of 0, or no launch-type holder at all, falls back to 1.
            if (launchType != 0) {
                return launchType;
            }
        }
        return 1;
    }

    /**
     * Asks the menu API for the safety app list of this id with the fixed platform argument AOS;
     * the Single is returned unsubscribed, so no request runs until the caller subscribes.
     */
    public static Single<ResModelBase<ResModelSafetyAppList>> requestAosInfo(int id) {
        return createApiService(MenuApi.class, false).getSafetyAppList(id, "AOS");
    }

    /**
     * Same host and AOS argument as requestAosInfo, but fetches the settings menu list; nothing is
     * sent until the caller subscribes.
     */
    public static Single<ResModelBase<ResModelSettingMenuList>> requestAosStatus(int id) {
        return createApiService(MenuApi.class, false).getMenuList(id, "AOS");
    }

    /**
     * With no launch-type holder, isType(1) is true and any other type is false, because of the
     * fallback in getLaunchType.
     */
    public static boolean isType(int type) {
        return getLaunchType() == type;
    }

    /**
     * Sends the caller's body unchanged to the padlock endpoint for this id, again only once the
     * returned Single is subscribed.
     */
    public static Single<ResModelBase<ResSimpleModel>> requestWithBody(int id, RequestBody body) {
        return createApiService(PadLockApi.class, false).setPadLock(id, body);
    }

    @Override
    public final void reset(Object request) {
    }

    @Override
    public final void removeListener(LifecycleListener listener) {
    }

    /**
     * Turns a GIF drawable resource into a byte resource holding the drawable's buffer contents.
     */
    @Override
    public final Resource transcode(Resource resource, Options options) {
        GifDrawable gifDecoder = (GifDrawable) resource.get();
        ByteBuffer asReadOnlyBuffer = gifDecoder.getBuffer();
        ArraySlice slice = null;
        // A read-only buffer or one without a backing array leaves the slice null and forces the
        // copy below.
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            slice = new ArraySlice(asReadOnlyBuffer.array(), asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit());
        }
        byte[] data;
        // The backing array is reused only when it covers the whole buffer.
        if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.array).length) {
            data = asReadOnlyBuffer.array();
        } else {
            // Otherwise limit bytes are copied from a read-only view set to position 0, leaving
            // the source buffer's position untouched; for example, a 100-byte array with limit 60
            // yields a new 60-byte array.
            ByteBuffer copySource = asReadOnlyBuffer.asReadOnlyBuffer();
            data = new byte[copySource.limit()];
            ((Buffer) copySource).position(0);
            copySource.get(data);
        }
        return new BytesResource(data);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide to cache the original data, which encode below writes out unchanged.
        return EncodeStrategy.SOURCE;
    }

    /**
     * Clears the session id, the sign-in model and every default header, so recordAttendance
     * returns early until a new sign-in and new headers are set. These fields are cleared before
     * the service stop is tried, and a failure to stop the service is only printed.
     */
    public final void logout() {
        MiddleApplication.sessionId = null;
        MiddleApplication.signInModel = null;
        NetworkConfig.defaultHeaders.clear();
        SessionHelper companion = MiddleApplication.Companion;
        Context appContext = getApplication().getAppContext();
        try {
            appContext.stopService(new Intent(appContext, ForcedTerminationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object create() {
        // Each call hands out a new empty list for the pool; reset does nothing, so lists returned
        // to the pool keep whatever they hold.
        return new ArrayList();
    }

    @Override
    public final void addListener(LifecycleListener listener) {
        // A listener is started as soon as it is added, and removeListener ignores it, so no later
        // callbacks follow.
        listener.onStart();
    }

    @Override
    public final void run() {
    }

    @Override
    public final boolean encode(Object obj, File file, Options options) {
        // Writes the drawable's raw buffer to the file as it is and returns true once toFile
        // completes.
        GifDrawable gifDecoder = (GifDrawable) ((Resource) obj).get();
        boolean written;
        try {
            ByteBufferUtil.toFile(gifDecoder.getBuffer(), file);
            written = true;
        } catch (IOException e) {
            // On an IO error the method returns false and does not throw.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            written = false;
        }
        return written;
    }

    // Single-thread pool whose core thread may time out when idle.
    public final ExecutorService newExecutor(ThreadFactory threadFactory) {
        // Every mode, 15 included, gets the same executor: an unbounded queue, one thread that
        // ends after 60 idle seconds, and a wrapper that hides the ThreadPoolExecutor so callers
        // cannot resize it.
        switch (mode) {
            case 15: {
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), threadFactory);
                executor.allowCoreThreadTimeOut(true);
                return Executors.unconfigurableExecutorService(executor);
            }
            default: {
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), threadFactory);
                executor.allowCoreThreadTimeOut(true);
                return Executors.unconfigurableExecutorService(executor);
            }
        }
    }

    /**
     * Stores the mode as given, with no range check; the single-argument constructors below pass
     * 15, 17 and 19 through it, while the no-argument constructor uses 20.
     */
    public SessionHelper(int mode) {
        this.mode = mode;
    }

    // Modes 22 to 28 are kept as given; any other value falls back to 21.
    public SessionHelper(int type, int extra) {
        switch (type) {
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                this.mode = type;
                break;
            default:
                this.mode = 21;
                break;
        }
    }

    public SessionHelper(Object source) {
        this(15);
    }

    public SessionHelper(text.StringConcat source) {
        this(17);
    }

    public SessionHelper(GifDecoder source) {
        this(19);
    }
}
