/*
 * Stand-in for the ad network SDK's request: its parameters (c()) and the connection timeout in
 * milliseconds (e_3) handed to the connection.
 */
package com.facebook.ads.a.c;

import java.util.Map;

public final class e {
    public final int e_3;
    private final Map<String, String> params;

    public e(Map<String, String> params, int timeoutMillis) {
        this.params = params;
        this.e_3 = timeoutMillis;
    }

    public Map<String, String> c() {
        return params;
    }
}
