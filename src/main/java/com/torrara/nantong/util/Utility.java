/*
 * Stateless helpers: two ways to put request JSON on the wire, appended to a param= address or in
 * a POST body, plus the app's version name, the first non-loopback IPv4 address and dp-to-pixel
 * conversion.
 */
package com.torrara.nantong.util;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 工具方法
 */
public class Utility {
    /** 请求参数：URL 编码的 JSON 文本，接在各地址的 param= 之后 */
    public static String jsonToStr(JSONObject json) {
        try {
            // URL-encoding keeps quotes, braces and Chinese text intact in the query string; on an
            // error the empty result leaves the address ending bare at param=.
            return URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 带密码的请求：参数放进 POST 请求体的 param，不进地址 */
    public static RequestParams jsonToParams(JSONObject json) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json.toString());
        return params;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 本机 IPv4 地址，没有时为空串 */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are scanned in the order the system lists them and
                    // the first match wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 33 dp at density 0.75 is 24.75, plus 0.5 is
        // 25.25, cut to 25.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
