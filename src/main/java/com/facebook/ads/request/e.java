/*
 * The ads answer, which carries only the type and extras.
 */
package com.facebook.ads.request;

/**
 * The success response, with ads.
 */
public final class e extends d {
    e(com.facebook.ads.a.c.c extras) {
        super(c.TYPE_ADS, extras);
    }
}
