/*
 * Stand-in for the ad network SDK's HTTP callback: the answer's body, or the failure.
 */
package com.facebook.ads.a.f.a;

public interface b {
    void a(String body);

    void a(Exception failure);
}
