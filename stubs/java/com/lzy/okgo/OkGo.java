/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves: a small working replacement with
 * only the members this app calls. Requests are real form POSTs through OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

    /** One client for the life of the process, keeping the cookies (the session) the server sets. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookies)).build();
        }
        return client;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
