// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Reads fields from bytes with protobuf's CodedInputStream.
 */
public final class j {
    private final CodedInputStream in;

    private j(CodedInputStream in) {
        this.in = in;
    }

    public static j a(byte[] bytes) {
        return new j(CodedInputStream.newInstance(bytes));
    }

    public int a() throws IOException { // the next tag, 0 at the end
        return in.readTag();
    }

    public int b(int length) throws IOException { // limits reading to length bytes, returns the old limit
        return in.pushLimit(length);
    }

    public void c(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public int d() throws IOException {
        return in.readInt32();
    }

    public boolean e() throws IOException {
        return in.readBool();
    }

    public int h() throws IOException {
        return in.readEnum();
    }

    public int i() throws IOException {
        return in.readRawVarint32();
    }

    public int m() { // bytes left before the limit
        return in.getBytesUntilLimit();
    }

    boolean a(int tag, l unknownFields) throws IOException {
        return in.skipField(tag, unknownFields.out);
    }
}
