/*
 * Runs one ad request off the caller's thread. It fills the owner's params from the request, opens
 * a connection, and posts those params to the owner's url with a b$2 callback built on the owner.
 * Any exception becomes an AD_REQUEST_FAILED error reported through the owner.
 */
package com.facebook.ads.request;

import android.content.Context;

import com.facebook.ads.a.a_2;
import com.facebook.ads.a.f.a.o;

public final class b$1 implements Runnable {
    final b owner;
    final Context context;
    final com.facebook.ads.a.c.e request;

    @Override
    public final void run() {
        com.facebook.ads.a.c.f.b(this.context);
        this.owner.params = this.request.c();
        try {
            // The connection is assigned before the request starts so that a(), from the callback
            // or the catch, can release it.
            this.owner.connection = new com.facebook.ads.a.f.a.a(this.context, this.request.e_3);
            com.facebook.ads.a.f.a.a connection = this.owner.connection;
            o params = com.facebook.ads.a.f.a.a.a();
            params.putAll(this.owner.params);
            connection.a(this.owner.url, params, new b$2(this.owner));
        } catch (Exception e) {
            // The owner's a(c_2) notifies its listener, if one is set, and releases the connection
            // if it was already assigned.
            this.owner.a(a_2.AD_REQUEST_FAILED.a(e.getMessage()));
        }
    }

    public b$1(b owner, Context context, com.facebook.ads.a.c.e request) {
        this.owner = owner;
        this.context = context;
        this.request = request;
    }
}
