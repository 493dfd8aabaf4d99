/*
 * Hands the outcome of a sent request back to its b: the body for parsing, or a failure.
 */
package com.facebook.ads.request;

import com.facebook.ads.a.a_2;

/**
 * The connection's callback for a request of b: the answer's body goes to b's parser, a failure
 * to b's listener.
 */
public final class b$2 implements com.facebook.ads.a.f.a.b {
    final b owner;

    b$2(b owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String body) {
        this.owner.a(body);
    }

    @Override
    public final void a(Exception failure) {
        // Only the exception's message is kept, inside an AD_REQUEST_FAILED error.
        this.owner.a(a_2.AD_REQUEST_FAILED.a(failure.getMessage()));
    }
}
