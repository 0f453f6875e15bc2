package com.syvorio.nfmiddle.client.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import checks.ObjectChecks
import com.syvorio.nfmiddle.client.MiddleApplication
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.closeQuietly
import okhttp3.internal.connection.ConnectInterceptor
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor whose work depends on [mode]: 0 rejects requests while no cellular, ethernet or
 * Wi-Fi network is active, 1 resolves the request against the cache step, and any other value
 * opens the exchange that carries the request.
 */
class ConnectivityCacheInterceptor : Interceptor {

    @JvmField
    val mode: Int

    @JvmField
    val target: Any

    constructor(mode: Int, client: OkHttpClient) {
        this.mode = mode
        target = client
    }

    /**
     * Mode 0 reads its context from MiddleApplication.getInstance(), not from target.
     */
    constructor(application: MiddleApplication) {
        mode = 0
        target = application
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return when (mode) {
            0 -> {
                val manager = MiddleApplication.getInstance().getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var connected = false
                val activeNetwork: Network? = manager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities: NetworkCapabilities? =
                        manager.getNetworkCapabilities(activeNetwork)
                    // Only cellular, ethernet or Wi-Fi transports count as connected. A null
                    // active network or null capabilities also leaves connected false.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    ) {
                        connected = true
                    }
                }
                // The request is rejected before the chain proceeds, so nothing is sent while
                // offline.
                if (!connected) {
                    throw GenericApiException()
                }
                chain.proceed(chain.request().newBuilder().build())
            }
            1 -> {
                val cache = target
                ObjectChecks.check(cache)
                val request = chain.request()
                var strategy = Pair<Request?, Response?>(request, null)
                // only-if-cached forbids the network. With this strategy both halves become null,
                // so the 504 below is returned.
                if (strategy.first != null && request.cacheControl.onlyIfCached) {
                    strategy = Pair<Request?, Response?>(null, null)
                }
                val networkRequest = strategy.first
                val cacheResponse = strategy.second
                ObjectChecks.check(cache)
                val response: Response
                if (networkRequest == null && cacheResponse == null) {
                    // For example, a request sent with "Cache-Control: only-if-cached" and no
                    // cached entry gets this 504 with an empty body. sentRequestAtMillis is -1
                    // because nothing was sent.
                    response = Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(504)
                        .message("Unsatisfiable Request (only-if-cached)")
                        .body(EMPTY_RESPONSE)
                        .sentRequestAtMillis(-1L)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build()
                } else if (networkRequest == null) {
                    // The cached response is returned as its own cacheResponse, with the body
                    // removed from the nested copy.
                    response = cacheResponse!!.newBuilder()
                        .cacheResponse(stripBody(cacheResponse))
                        .build()
                } else {
                    val networkResponse: Response = chain.proceed(networkRequest)
                    // The strategy never carries a cached response, so this block is not reached.
                    if (cacheResponse != null) {
                        if (networkResponse.code == 304) {
                            cacheResponse.newBuilder()
                                .headers(combine(cacheResponse.headers, networkResponse.headers))
                                .sentRequestAtMillis(networkResponse.sentRequestAtMillis)
                                .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis)
                                .cacheResponse(stripBody(cacheResponse))
                                .networkResponse(stripBody(networkResponse))
                                .build()
                            networkResponse.body!!.close()
                            ObjectChecks.check(cache)
                            throw NullPointerException()
                        }
                        cacheResponse.body?.closeQuietly()
                    }
                    // Nested cache and network responses are stored without bodies, so only the
                    // outer response owns a body to read and close.
                    response = networkResponse.newBuilder()
                        .cacheResponse(stripBody(cacheResponse))
                        .networkResponse(stripBody(networkResponse))
                        .build()
                    ObjectChecks.check(cache)
                }

                response
            }
            else -> {
                // OkHttp 4 does this step in its own ConnectInterceptor; the OkHttp 3.14 form
                // (Transmitter, ExchangeFinder) below has no counterpart in the served library.
                ConnectInterceptor.intercept(chain)
                /*
                val realChain = chain as CallChain
                val request = chain.request()
                val transmitter = realChain.transmitter
                // Any non-GET method, for example POST, asks the finder for extensive connection
                // health checks.
                val doExtensiveHealthChecks = request.method() != "GET"
                // A new exchange is refused once the call is released or a previous response is still open.
                synchronized(transmitter.pool) {
                    if (transmitter.released) {
                        throw IllegalStateException("released")
                    }
                    if (transmitter.exchange != null) {
                        throw IllegalStateException("cannot make a new request because the previous response is still open: please call response.close()")
                    }
                }
                val finder = transmitter.finder
                val client = transmitter.client
                val connectTimeout = realChain.connectTimeout
                val readTimeout = realChain.readTimeout
                val writeTimeout = realChain.writeTimeout
                val retryOnConnectionFailure = client.retryOnConnectionFailure()
                // Both failure paths call trackFailure before rethrowing. A plain IOException is
                // wrapped so callers see only RouteFailureException.
                val codec = try {
                    finder.findConnection(
                        connectTimeout,
                        readTimeout,
                        writeTimeout,
                        retryOnConnectionFailure,
                        doExtensiveHealthChecks
                    ).newCodec(client, realChain)
                } catch (e: RouteFailureException) {
                    finder.trackFailure()
                    throw e
                } catch (e: IOException) {
                    finder.trackFailure()
                    throw RouteFailureException(e)
                }
                val exchange = StreamExchange(
                    transmitter,
                    transmitter.call,
                    transmitter.listener,
                    transmitter.finder,
                    codec
                )
                // The exchange is published under the pool lock that the earlier check uses, so a
                // second request on this transmitter fails with "previous response is still open".
                synchronized(transmitter.pool) {
                    transmitter.exchange = exchange
                    transmitter.requestDone = false
                    transmitter.responseDone = false
                }
                realChain.proceedWithExchange(request, transmitter, exchange)
                */
            }
        }
    }

    private fun combine(cachedHeaders: Headers, networkHeaders: Headers): Headers {
        // Names and values alternate in this list, so 20 slots hold ten headers before it grows.
        val namesAndValues = ArrayList<String>(20)

        for (i in 0 until cachedHeaders.size) {
            val fieldName = cachedHeaders.name(i)
            val value = cachedHeaders.value(i)
            // Cached headers are kept except 1xx Warning values such as "110 ...". A cached header
            // also survives if it is a content header or hop-by-hop, or if the network response
            // lacks it.
            if (!("Warning".equals(fieldName, ignoreCase = true) && value.startsWith("1")) && (isContentHeader(
                    fieldName
                ) || !isEndToEndHeader(fieldName) || networkHeaders[fieldName] == null)
            ) {
                namesAndValues.add(fieldName)
                // Trimming removes leading and trailing characters up to and including space, so
                // tabs and control characters are dropped too.
                namesAndValues.add(value.trim { it <= ' ' })
            }
        }

        // The network copy wins for end-to-end headers, except Content-Length, Content-Encoding
        // and Content-Type, which stay from the cache.
        for (i in 0 until networkHeaders.size) {
            val fieldName = networkHeaders.name(i)
            if (!isContentHeader(fieldName) && isEndToEndHeader(fieldName)) {
                val value = networkHeaders.value(i)
                namesAndValues.add(fieldName)
                namesAndValues.add(value.trim { it <= ' ' })
            }
        }

        // Headers.of takes the alternating name, value pairs built above.
        return Headers.headersOf(*namesAndValues.toTypedArray())
    }

    companion object {

        /** Returns true if `fieldName` is a content header.  */
        @JvmStatic
        fun isContentHeader(fieldName: String): Boolean {
            return ("Content-Length".equals(fieldName, ignoreCase = true)
                    || "Content-Encoding".equals(fieldName, ignoreCase = true)
                    || "Content-Type".equals(fieldName, ignoreCase = true))
        }

        /**
         * Returns false for the hop-by-hop headers listed, compared ignoring case.
         */
        @JvmStatic
        fun isEndToEndHeader(fieldName: String): Boolean {
            return !("Connection".equals(fieldName, ignoreCase = true)
                    || "Keep-Alive".equals(fieldName, ignoreCase = true)
                    || "Proxy-Authenticate".equals(fieldName, ignoreCase = true)
                    || "Proxy-Authorization".equals(fieldName, ignoreCase = true)
                    || "TE".equals(fieldName, ignoreCase = true)
                    || "Trailers".equals(fieldName, ignoreCase = true)
                    || "Transfer-Encoding".equals(fieldName, ignoreCase = true)
                    || "Upgrade".equals(fieldName, ignoreCase = true))
        }

        @JvmStatic
        fun stripBody(response: Response?): Response? {

            // A null response, or one without a body, is returned as the same instance.
            return (if (response != null && response.body != null) {
                response.newBuilder().body(null).build()
            } else response)
        }
    }
}
