/*
 * Stand-in for the ad network SDK's error types, each with its code.
 */
package com.facebook.ads.a;

public enum a_2 {
    AD_REQUEST_FAILED(1000),
    UNKNOWN_RESPONSE(1001),
    PARSER_FAILURE(1002),
    ERROR_MESSAGE(1003);

    public final int code;

    a_2(int code) {
        this.code = code;
    }

    /** The type with this code, or fallback when none has it. */
    public static a_2 a(int code, a_2 fallback) {
        for (a_2 type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return fallback;
    }

    public c_2 a(String message) {
        return new c_2(this, message);
    }
}
