/* Stand-in for xUtils 2's request parameters: the body parameters of a POST, form-encoded. */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /** The form-encoded body that HttpUtils sends. */
    public String getBody() {
        return body.toString();
    }
}
