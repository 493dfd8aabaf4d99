/*
 * The error answer built by c.
 */
package com.facebook.ads.request;

/**
 * The error response: its message (null when the answer has none) and its code.
 */
public final class f extends d {
    public final String c;
    /**
     * Zero when the answer gives no code, since c reads it with optInt.
     */
    public final int d_3;

    f(com.facebook.ads.a.c.c extras, String message, int code) {
        super(com.facebook.ads.request.c.TYPE_ERROR, extras);
        this.c = message;
        this.d_3 = code;
    }
}
