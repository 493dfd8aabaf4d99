/*
 * Sends ad requests to a graph endpoint and turns the text response into callbacks on the listener
 * b_3, which may be null. The URL is fixed when an instance is built, and the b$1 task fills in
 * params and connection. a(String) parses the body and reports either a success or a c_2 error.
 * Every path through it ends in a(), which releases the connection and clears the field.
 */
package com.facebook.ads.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.a.a_2;
import com.facebook.ads.a.c_2;
import com.facebook.ads.a.g.p;
import com.facebook.ads.a.g.r;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class b {
    private static final p THREAD_FACTORY = new p();
    /**
     * A single cached pool, shared by all instances, whose threads come from the p factory.
     */
    public static final ThreadPoolExecutor d_3 = (ThreadPoolExecutor) Executors.newCachedThreadPool(THREAD_FACTORY);
    Map<String, String> params;
    public a b_3;
    public com.facebook.ads.a.c.e c_3;
    com.facebook.ads.a.f.a.a connection;
    final c parser;
    final String url;

    public final void a(String body) {
        try {
            // Any exception from parsing, from the casts below or from the listener lands in the
            // catch and is reported as PARSER_FAILURE.
            d response = c.a(body);
            com.facebook.ads.a.c.c extra = response.a_3;
            if (extra != null) {
                com.facebook.ads.a.g.d.a(extra.c.c(), this.c_3);
            }
            // The response type b is shifted down by one to index the case table, so a type of 1
            // reads its first entry.
            switch (b$3.CASE_BY_TYPE[response.b - 1]) {
                case 1:
                    e success = (e) response;
                    if (extra != null && extra.c.d()) {
                        com.facebook.ads.a.g.d.a(body, this.c_3);
                    }
                    if (this.b_3 != null) {
                        this.b_3.a(success);
                    }
                    a();
                    break;
                case 2:
                    f error = (f) response;
                    String infoMsg = error.c;
                    if (infoMsg == null) {
                        // When the server sends no message, the raw body becomes the error text.
                        infoMsg = body;
                    }
                    a(a_2.a(error.d_3, a_2.ERROR_MESSAGE).a(infoMsg));
                    return;
                default:
                    a(a_2.UNKNOWN_RESPONSE.a(body));
                    return;
            }
        } catch (Exception e) {
            a(a_2.PARSER_FAILURE.a(e.getMessage()));
        }
    }

    public b() {
        this.parser = c.a();
        String subdomain = com.facebook.ads.e.a();
        // When r.a(subdomain) holds, the default host is used. Otherwise the subdomain is placed
        // after graph., so a subdomain x gives graph.x. followed by the domain.
        this.url = r.a(subdomain) ? "https://graph.facebook.com/network_ads_common/" : String.format("https://graph.%s.facebook.com/network_ads_common/", subdomain);
    }

    // Without permission to read the network state, the network is assumed to be available.
    public static boolean a(Context context) {
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public final void a() {
        if (this.connection != null) {
            // A second call finds the field null and does nothing.
            this.connection.b(1);
            this.connection.a(1);
            this.connection = null;
        }
    }

    public final void a(c_2 error) {
        if (this.b_3 != null) {
            this.b_3.a(error);
        }
        a();
    }

    public interface a {
        void a(c_2 error);

        void a(e response);
    }
}
