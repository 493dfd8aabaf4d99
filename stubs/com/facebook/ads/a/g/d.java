/*
 * Stand-in for the ad network SDK's debug record: it logs a text against the request.
 */
package com.facebook.ads.a.g;

import android.util.Log;

import com.facebook.ads.a.c.e;

public final class d {
    public static void a(String text, e request) {
        Log.d("AdRequest", request.c() + ": " + text);
    }
}
