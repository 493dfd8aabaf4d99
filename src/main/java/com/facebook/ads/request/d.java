/*
 * Base of the parsed answers that c builds; its b field tells callers which subclass, if any, to
 * cast to.
 */
package com.facebook.ads.request;

/**
 * A parsed response: its type (one of c's TYPE_ constants) and its extras, if it has any.
 */
public class d {
    public final com.facebook.ads.a.c.c a_3;
    public final int b;

    d(int type, com.facebook.ads.a.c.c extras) {
        this.b = type;
        this.a_3 = extras;
    }
}
