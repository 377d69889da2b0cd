/* Stand-in for xUtils 2's request methods. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
