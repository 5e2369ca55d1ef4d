// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import com.google.protobuf.ByteString;

/**
 * Collects written bytes into a g.
 */
public final class i {
    final ByteString.Output out = ByteString.newOutput();

    public g a() {
        return new g(out.toByteString());
    }
}
