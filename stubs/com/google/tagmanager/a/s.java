// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

/**
 * Base of the message builders; keeps the unknown fields.
 */
public abstract class s extends b {
    private g unknownFields = g.a;

    public abstract s c(); // a copy

    public abstract r b(); // the default instance

    public abstract s a(r message); // merges message

    public final g h() {
        return unknownFields;
    }

    public final s a(g unknownFields) {
        this.unknownFields = unknownFields;
        return this;
    }
}
