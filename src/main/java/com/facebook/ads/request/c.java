/*
 * Turns an answer body into a d, picking the subclass by the "type" field.
 */
package com.facebook.ads.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the ad request. An answer is a JSON object: "type" is "ads" or "error";
 * an error has "message" and "code"; "extras", when present, holds what is recorded against the
 * request.
 */
public final class c {
    static final int TYPE_ADS = 1;
    static final int TYPE_ERROR = 2;
    static final int TYPE_OTHER = 3;

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    /**
     * A missing or unknown type reads as "" and yields TYPE_OTHER; a body that isn't a JSON object
     * throws JSONException.
     */
    public static d a(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONObject extrasJson = json.optJSONObject("extras");
        com.facebook.ads.a.c.c extras = extrasJson == null ? null : new com.facebook.ads.a.c.c(extrasJson);
        String type = json.optString("type");
        if ("ads".equals(type)) {
            return new e(extras);
        } else if ("error".equals(type)) {
            // isNull is also true for a missing key, so an absent message gives null; an absent
            // code gives 0.
            String message = json.isNull("message") ? null : json.getString("message");
            return new f(extras, message, json.optInt("code"));
        }
        return new d(TYPE_OTHER, extras);
    }
}
