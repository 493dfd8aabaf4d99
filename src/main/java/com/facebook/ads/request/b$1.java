package com.facebook.ads.request;

import android.content.Context;

import com.facebook.ads.a.a_2;
import com.facebook.ads.a.f.a.o;

public final class b$1 implements Runnable {
    final b val$c;
    final Context val$a;
    final com.facebook.ads.a.c.e val$b;

    @Override
    public final void run() {
        com.facebook.ads.a.c.f.b(this.val$a);
        // The request parameters added below are taken from this snapshot.
        this.val$c.a_3 = this.val$b.c();
        try {
            b owner = this.val$c;
            // f_3 is assigned before the request starts so that a(), from the callback or the
            // catch, can release it.
            owner.f_3 = new com.facebook.ads.a.f.a.a(this.val$a, this.val$b.e_3);
            com.facebook.ads.a.f.a.a connection = this.val$c.f_3;
            String url = this.val$c.g;
            com.facebook.ads.a.f.a.a sameConnection = this.val$c.f_3;
            o params = com.facebook.ads.a.f.a.a.a();
            params.putAll(this.val$c.a_3);
            connection.a(url, params, b.access$3000(this.val$c));
        } catch (Exception e) {
            // Any failure while building or starting the request goes to the listener and releases
            // the connection.
            this.val$c.a(a_2.AD_REQUEST_FAILED.a(e.getMessage()));
        }
    }

    public b$1(b owner, Context context, com.facebook.ads.a.c.e params) {
        this.val$c = owner;
        this.val$a = context;
        this.val$b = params;
    }
}
