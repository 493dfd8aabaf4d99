/*
 * Stand-in for the ad network SDK's HTTP connection. It posts the parameters as a form, for real,
 * and hands the body or the failure to the callback. The system property HOST_PROPERTY, when
 * set, sends the request to that host and port (plain http) in place of the URL's host.
 */
package com.facebook.ads.a.f.a;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class a {
    public static final String HOST_PROPERTY = "ads.request.host";

    private final int timeoutMillis;
    private HttpURLConnection connection;

    public a(Context context, int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static o a() {
        return new o();
    }

    public void a(String url, o params, b callback) {
        String body;
        try {
            URL target = new URL(url);
            String host = System.getProperty(HOST_PROPERTY);
            if (host != null) {
                target = new URL("http://" + host + target.getFile());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(bytes);
            }
            body = bytes.toString("UTF-8");
        } catch (Exception e) {
            callback.a(e);
            return;
        }
        callback.a(body);
    }

    /** Stops the request. */
    public void b(int unused) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Lets go of the request. */
    public void a(int unused) {
        connection = null;
    }
}
