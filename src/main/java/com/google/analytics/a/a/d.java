/*
 * Converts between wire numbers of b's enum field and constants for the protobuf lite runtime.
 * NO_CACHE, with number 0, is the only constant.
 */
package com.google.analytics.a.a;

import com.google.protobuf.Internal;

/**
 * Values of b's field f; getNumber() is the wire value.
 */
public enum d implements Internal.EnumLite {
    NO_CACHE(0);

    private final int value;

    d(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }

    // The constant for a wire value, null when unknown
    public static d valueOf(int value) {
        for (d level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        // Any other number, such as 5, gives null; MessagesTest shows that a parsed 5 then stays
        // among b's unknown fields.
        return null;
    }
}
