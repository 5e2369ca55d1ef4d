package com.google.analytics.a.a;

/**
 * Implemented by the message f and its builder g.
 */
public interface h {
}
