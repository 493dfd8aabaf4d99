/*
 * Stand-in for the ad network SDK's string helper.
 */
package com.facebook.ads.a.g;

public final class r {
    /** Whether text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}
