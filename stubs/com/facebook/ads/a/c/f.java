/*
 * Stand-in for the ad network SDK's environment, refreshed before the request's parameters are
 * taken: here it keeps the application context.
 */
package com.facebook.ads.a.c;

import android.content.Context;

public final class f {
    private static Context appContext;

    public static void b(Context context) {
        appContext = context.getApplicationContext();
    }
}
