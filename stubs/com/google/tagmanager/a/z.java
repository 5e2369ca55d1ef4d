// Stands in for the message runtime's obfuscated classes; hands on to protobuf-javalite.
package com.google.tagmanager.a;

import com.google.protobuf.Internal;

/**
 * Hashes of field values, as protobuf's Internal gives them.
 */
public final class z {
    public static int a(Internal.EnumLite value) {
        return Internal.hashEnum(value);
    }

    public static int a(boolean value) {
        return Internal.hashBoolean(value);
    }
}
