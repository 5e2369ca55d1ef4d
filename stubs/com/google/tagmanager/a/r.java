// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import java.io.IOException;

/**
 * Base of the messages.
 */
public abstract class r implements ai {
    protected int b_3; // the hash, 0 until computed

    protected r() {
    }

    protected r(byte unused) { // from a builder
    }

    // Copies a field the message does not know into unknownFields; false at the end of a group
    protected boolean a(j input, l unknownFields, n registry, int tag) throws IOException {
        return input.a(tag, unknownFields);
    }

    // Makes extensions immutable after parsing; these messages have none
    protected void t() {
    }
}
