/*
 * Stand-in for the xUtils 2 variant the app was built with (no registry serves it): a working HTTP client
 * with the members the app calls. The request runs off the main thread; the callback runs on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** tag: the caller's request tag (unused here) */
    public <T> void send(String tag, HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(tag, method, url, null, callBack);
    }

    /** params: the POST body's parameters, or null */
    @SuppressWarnings("unchecked")
    public <T> void send(String tag, final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(get(method, url, params), "UTF-8"));
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Makes the request and returns the body; a status of 300 or above throws. */
    static byte[] get(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            if (params != null) {
                out.write(params.getBody().getBytes("UTF-8"));
            }
            out.close();
        }
        try {
            if (conn.getResponseCode() >= 300) {
                throw new HttpException(conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
