/*
 * Lookup table for b's switch over response types, read at index type minus one.
 */
package com.facebook.ads.request;

/**
 * Maps a response type (d.b, counted from 1) to the case of b.a(String) that handles it: 1 for
 * ads, 2 for an error, 0 (the default branch) for any other type.
 */
final class b$3 {
    static final int[] CASE_BY_TYPE = {1, 2, 0};
}
