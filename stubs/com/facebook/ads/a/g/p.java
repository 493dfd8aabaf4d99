/*
 * Stand-in for the ad network SDK's thread factory: named daemon threads.
 */
package com.facebook.ads.a.g;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class p implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ads-request-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
