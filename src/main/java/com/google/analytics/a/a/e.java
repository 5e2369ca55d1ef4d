package com.google.analytics.a.a;

/**
 * Implemented by the message b and its builder c.
 */
public interface e {
}
