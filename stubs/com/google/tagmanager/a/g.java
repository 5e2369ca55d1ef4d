// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import com.google.protobuf.ByteString;

/**
 * Immutable bytes, such as a message's unknown fields, held in a protobuf ByteString.
 */
public final class g {
    public static final g a = new g(ByteString.EMPTY);
    private final ByteString bytes;

    g(ByteString bytes) {
        this.bytes = bytes;
    }

    public static i i() {
        return new i();
    }

    public g a(g other) { // concatenation
        return new g(bytes.concat(other.bytes));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof g && bytes.equals(((g) obj).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
