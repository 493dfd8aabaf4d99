/*
 * Stand-in for the ad network SDK's HTTP request parameters: a map posted as a form.
 */
package com.facebook.ads.a.f.a;

import java.util.LinkedHashMap;

public final class o extends LinkedHashMap<String, String> {
}
