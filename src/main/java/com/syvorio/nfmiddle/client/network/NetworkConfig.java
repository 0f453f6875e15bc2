/*
 * Static network settings shared across the client: a base URL that can be reassigned, and a
 * header map whose entries ApiInterceptor copies onto every request.
 */
package com.syvorio.nfmiddle.client.network;

import java.util.HashMap;

public abstract class NetworkConfig {
    // log tag of the network setup
    public static final String tag = "NetworkConfig";
    public static String baseUrl = "https://api-host.example/";
    /**
     * The reference is final but the map's contents can change, and each request picks up whatever
     * entries are present at that moment.
     */
    public static final HashMap<String, String> defaultHeaders = new HashMap<>();
}
