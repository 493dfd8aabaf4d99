/*
 * Stand-in for the ad network SDK's error: its type and message.
 */
package com.facebook.ads.a;

public final class c_2 {
    public final a_2 a;
    public final String b;

    c_2(a_2 type, String message) {
        this.a = type;
        this.b = message;
    }
}
