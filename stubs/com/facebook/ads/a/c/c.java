/*
 * Stand-in for the ad network SDK's response extras: field c holds the text to record against the
 * request (c()) and whether the whole body is recorded too (d()), read from the answer's "extras"
 * object ("record" and "record_body").
 */
package com.facebook.ads.a.c;

import org.json.JSONObject;

public final class c {
    public final Record c;

    public c(JSONObject extras) {
        this.c = new Record(extras.optString("record"), extras.optBoolean("record_body"));
    }

    public static final class Record {
        private final String text;
        private final boolean wholeBody;

        Record(String text, boolean wholeBody) {
            this.text = text;
            this.wholeBody = wholeBody;
        }

        public String c() {
            return text;
        }

        public boolean d() {
            return wholeBody;
        }
    }
}
