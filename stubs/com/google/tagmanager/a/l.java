// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Writes unknown fields with protobuf's CodedOutputStream.
 */
public final class l {
    final CodedOutputStream out;

    private l(CodedOutputStream out) {
        this.out = out;
    }

    public static l a(i output) {
        return new l(CodedOutputStream.newInstance(output.out));
    }

    public void a() throws IOException { // flush
        out.flush();
    }

    public void b(int value) throws IOException { // a varint
        out.writeUInt32NoTag(value);
    }
}
