/*
 * Stand-in for the ad network SDK's environment, which it refreshes before the request's
 * parameters are taken; here there is nothing to refresh.
 */
package com.facebook.ads.a.c;

import android.content.Context;

public final class f {
    public static void b(Context context) {
    }
}
