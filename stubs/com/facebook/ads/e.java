/*
 * Stand-in for the ad network SDK's settings (its internals are not part of this project): the
 * URL prefix setting, none by default.
 */
package com.facebook.ads;

public final class e {
    private static String urlPrefix = null;

    public static String a() {
        return urlPrefix;
    }
}
